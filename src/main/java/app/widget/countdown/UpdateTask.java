/*
 * Runnable that calls update on its widget with the Context captured at construction;
 * RefreshingWidgetView posts it, so each run schedules the next.
 */
package app.widget.countdown;

import android.content.Context;

public class UpdateTask implements Runnable {

    public final RefreshingWidgetView widget;
    public final Context context;

    public UpdateTask(RefreshingWidgetView widget, Context context) {
        this.widget = widget;
        this.context = context;
    }

    @Override
    public void run() {
        widget.update(context);
    }
}
