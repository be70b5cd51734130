// Stand-in for the maker's app-widget library (not served by any registry): asks the launcher to
// pin a widget and, once pinned, makes its view through the app's factory.
package com.stark.appwidget.lib;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.blankj.utilcode.util.Utils;

public class AppWidgetAdder {

    private static final String EXTRA_LAYOUT = "layout";
    private static AppWidgetAdder sInstance;
    private ICreateAppWidgetViewListener listener;
    private BroadcastReceiver pinnedReceiver;

    /** Makes the view for a widget id of the given layout. */
    public interface ICreateAppWidgetViewListener {
        BaseAppWidgetView onCreateAppWidgetView(int layout, int appWidgetId);
    }

    public static synchronized AppWidgetAdder getInstance() {
        if (sInstance == null) {
            sInstance = new AppWidgetAdder();
        }
        return sInstance;
    }

    private static String pinnedAction() {
        return Utils.getApp().getPackageName() + ".APP_WIDGET_PINNED";
    }

    /** Listens for the launcher's answer that a requested widget is pinned. */
    public void init() {
        if (pinnedReceiver != null) return;
        pinnedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int id = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
                int layout = intent.getIntExtra(EXTRA_LAYOUT, 0);
                BaseAppWidgetView view = id == AppWidgetManager.INVALID_APPWIDGET_ID ? null : createAppWidgetView(layout, id);
                if (view != null) {
                    AppWidgetViewManager.getInstance().addAppWidgetView(context, layout, view);
                }
            }
        };
        Utils.getApp().registerReceiver(pinnedReceiver, new IntentFilter(pinnedAction()));
    }

    public void deInit() {
        if (pinnedReceiver != null) {
            Utils.getApp().unregisterReceiver(pinnedReceiver);
            pinnedReceiver = null;
        }
    }

    public void setCreateAppWidgetViewListener(ICreateAppWidgetViewListener listener) {
        this.listener = listener;
    }

    BaseAppWidgetView createAppWidgetView(int layout, int appWidgetId) {
        return listener == null ? null : listener.onCreateAppWidgetView(layout, appWidgetId);
    }

    /** Asks the launcher to pin a widget of the provider; its view is made when it is pinned. */
    public void addAppWidget(int layout, Class<? extends AppWidgetProvider> providerClass) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        // Listens again after a deInit (the editor deInits when it closes).
        init();
        Context context = Utils.getApp();
        Intent pinned = new Intent(pinnedAction()).setPackage(context.getPackageName()).putExtra(EXTRA_LAYOUT, layout);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
        PendingIntent callback = PendingIntent.getBroadcast(context, layout, pinned, flags);
        AppWidgetManager.getInstance(context).requestPinAppWidget(new ComponentName(context, providerClass), null, callback);
    }
}
