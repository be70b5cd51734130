// Stand-in for the maker's click debouncer (not served by any registry).
package stark.common.basic.utils;

import android.os.SystemClock;

public class FastClickUtil {

    private static final long MIN_CLICK_INTERVAL = 500;
    private static long sLastClickTime;

    /** True when the previous accepted click was less than MIN_CLICK_INTERVAL ms ago. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (sLastClickTime != 0 && now - sLastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
