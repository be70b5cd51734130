package flc.ast.view;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.stark.appwidget.lib.AppWidgetViewManager;

/**
 * Provider of the small widgets: the launcher's updates redraw them and removed ones stop.
 */
public class MyWidgetShort extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Redraws only the ids that the launcher passes in.
        AppWidgetViewManager.getInstance().updateAppWidgetViews(context, appWidgetIds);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Drops the views registered for the removed ids.
        AppWidgetViewManager.getInstance().removeAppWidgetViews(appWidgetIds);
    }
}
