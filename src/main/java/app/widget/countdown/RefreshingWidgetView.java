/*
 * Base for widgets that redraw themselves on a loop. Each update call redraws through the
 * subclass's updateViews, then posts an UpdateTask one second later, which calls update again. A
 * receiver for time tick, time change and time zone change broadcasts also triggers update, after
 * saving the widget through AppWidgetViewManager. destroy unregisters the receiver and drops the
 * pending task; a later update call registers and schedules again.
 */
package app.widget.countdown;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.stark.appwidget.lib.AppWidgetViewManager;
import com.stark.appwidget.lib.BaseAppWidgetView;

/**
 * 刷新组件.
 */
public abstract class RefreshingWidgetView extends BaseAppWidgetView {

    /**
     * Created lazily on the main looper in update and nulled by destroy.
     */
    public Handler handler;
    public Runnable updateTask;
    public BroadcastReceiver timeReceiver;

    public RefreshingWidgetView(int appWidgetId) {
        super(appWidgetId);
        registerTimeReceiver();
    }

    /**
     * 由子类实现更新视图操作.
     *
     * @param context Context
     */
    public abstract void updateViews(Context context);

    @Override
    public void update(Context context) {
        // 动态注册广播接收器.
        registerTimeReceiver();
        if (null == handler) {
            handler = new Handler(Looper.getMainLooper());
        }
        if (null == updateTask) {
            updateTask = new UpdateTask(this, context);
        }
        updateViews(context);

        // 重新启动更新任务
        handler.removeCallbacks(updateTask);
        // Removing any pending task first keeps at most one queued, even when both the task and
        // the receiver call update.
        handler.postDelayed(updateTask, 1000);
    }

    @Override
    public void destroy() {
        // 销毁广播接收器
        if (timeReceiver != null) {
            // Registered on the application context, so it is unregistered there; nulling it lets
            // registerTimeReceiver register again.
            Utils.getApp().unregisterReceiver(timeReceiver);
            timeReceiver = null;
        }
        if (handler != null) {
            // 移除handler的回调
            handler.removeCallbacks(updateTask);
            handler = null;
        }
    }

    /**
     * 动态注册广播接收器.
     */
    public final void registerTimeReceiver() {
        // The null check makes the calls from the constructor and from every update register only
        // once.
        if (timeReceiver == null) {
            timeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // 重新保存数据库
                    AppWidgetViewManager.getInstance().updateAppWidgetView2Db(RefreshingWidgetView.this);
                    // 重新更新
                    update(context);
                }
            };

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_TIME_TICK);
            intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
            intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);

            Utils.getApp().registerReceiver(timeReceiver, intentFilter);
        }
    }
}
