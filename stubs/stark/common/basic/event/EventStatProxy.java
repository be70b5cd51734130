// Stand-in for the maker's ad and statistics proxy (an ad service: not rebuilt, does nothing).
package stark.common.basic.event;

import android.app.Activity;
import android.view.View;

public class EventStatProxy {

    private static final EventStatProxy INSTANCE = new EventStatProxy();

    public static EventStatProxy getInstance() {
        return INSTANCE;
    }

    /** Ad slot: this build shows no ads. */
    public void statEvent1(Activity activity, View container) {
    }
}
