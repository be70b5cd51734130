/*
 * Base for widget views that redraw when the date, time or time zone changes. The constructor
 * registers a BroadcastReceiver on the application context; each broadcast saves the view through
 * AppWidgetViewManager and calls the subclass's refreshView.
 */
package app.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.blankj.utilcode.util.Utils;
import com.stark.appwidget.lib.AppWidgetViewManager;
import com.stark.appwidget.lib.BaseAppWidgetView;

public abstract class ReceiverAppWidgetView extends BaseAppWidgetView {

    /**
     * Null means nothing is registered; registerDateReceiver and destroy check it so the receiver
     * is never registered twice or unregistered twice.
     */
    public BroadcastReceiver receiver;

    /**
     * Unregisters and clears the receiver so a later registerDateReceiver creates a fresh one; a
     * second call does nothing.
     */
    @Override
    public void destroy() {
        if (receiver != null) {
            Utils.getApp().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public ReceiverAppWidgetView(int appWidgetId) {
        super(appWidgetId);
        registerDateReceiver();
    }

    public final void registerDateReceiver() {
        if (receiver == null) {
            // Saves the widget state and redraws it whenever the date, time or time zone changes
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    AppWidgetViewManager.getInstance().updateAppWidgetView2Db(ReceiverAppWidgetView.this);
                    // Does nothing while the receiver is set, so it only has an effect after
                    // destroy has cleared it.
                    registerDateReceiver();
                    refreshView(context);
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
            intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
            intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            Utils.getApp().registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public void update(Context context) {
        // After a destroy, this registers a new receiver, so an updated widget hears broadcasts
        // again.
        registerDateReceiver();
        refreshView(context);
    }

    public abstract void refreshView(Context context);
}
