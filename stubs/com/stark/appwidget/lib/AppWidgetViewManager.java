// Stand-in for the maker's app-widget library (not served by any registry): keeps each widget id
// with its layout (saved in preferences) and its view, and redraws the views.
package com.stark.appwidget.lib;

import android.content.Context;
import android.util.SparseArray;

import com.blankj.utilcode.util.SPUtils;

public class AppWidgetViewManager {

    private static AppWidgetViewManager sInstance;
    private final SPUtils layouts = SPUtils.getInstance("appWidgetView");
    private final SparseArray<BaseAppWidgetView> views = new SparseArray<>();

    public static synchronized AppWidgetViewManager getInstance() {
        if (sInstance == null) {
            sInstance = new AppWidgetViewManager();
        }
        return sInstance;
    }

    /** Saves the widget id with its layout, keeps its view and draws it. */
    public void addAppWidgetView(Context context, int layout, BaseAppWidgetView view) {
        layouts.put(String.valueOf(view.appWidgetId), layout);
        views.put(view.appWidgetId, view);
        view.update(context);
    }

    /** Keeps the view as the one drawn for its widget id (whose layout stays saved). */
    public void updateAppWidgetView2Db(BaseAppWidgetView view) {
        views.put(view.appWidgetId, view);
    }

    /** Redraws the widgets; a view not kept yet is made again from the saved layout. */
    public void updateAppWidgetViews(Context context, int[] appWidgetIds) {
        for (int id : appWidgetIds) {
            BaseAppWidgetView view = views.get(id);
            int layout = layouts.getInt(String.valueOf(id), 0);
            if (view == null && layout != 0) {
                view = AppWidgetAdder.getInstance().createAppWidgetView(layout, id);
                if (view != null) {
                    views.put(id, view);
                }
            }
            if (view != null) {
                view.update(context);
            }
        }
    }

    /** Forgets removed widgets and stops their views. */
    public void removeAppWidgetViews(int[] appWidgetIds) {
        for (int id : appWidgetIds) {
            BaseAppWidgetView view = views.get(id);
            if (view != null) {
                view.destroy();
                views.remove(id);
            }
            layouts.remove(String.valueOf(id));
        }
    }
}
