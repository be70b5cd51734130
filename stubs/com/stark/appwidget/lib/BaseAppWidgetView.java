// Stand-in for the maker's app-widget library (not served by any registry): one home-screen widget's view.
package com.stark.appwidget.lib;

import android.content.Context;

public abstract class BaseAppWidgetView {

    public final int appWidgetId;

    public BaseAppWidgetView(int appWidgetId) {
        this.appWidgetId = appWidgetId;
    }

    /** Draws the widget. */
    public abstract void update(Context context);

    /** Stops whatever keeps the widget redrawing. */
    public abstract void destroy();
}
