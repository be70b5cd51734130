/*
 * Draws a smaller calendar widget in one of three layouts chosen by style, rebuilding the whole
 * RemoteViews on each refresh and handing it to AppWidgetManager for this widget id. Style 0 shows
 * a dotted date as text, style 1 draws year-month and day as asset-font bitmaps, and style 2 adds
 * the weekday and lunar date as white bitmaps. The base class drives refreshes on updates and on
 * date, time or time zone broadcasts.
 */
package app.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Color;
import android.widget.RemoteViews;

import hfqz.aimh.tkap.R;

import java.util.Date;

import com.blankj.utilcode.util.TimeUtils;

import stark.common.basic.utils.BitmapUtil;

import com.nlf.calendar.Lunar;

public class CompactCalendarWidgetView extends ReceiverAppWidgetView {

    /**
     * 0 and 1 have their own cases; 2 and every other value use widget_calender6.
     */
    public final int style;

    public CompactCalendarWidgetView(int appWidgetId, int style) {
        super(appWidgetId);
        this.style = style;
    }

    @Override
    public void refreshView(Context context) {
        switch (style) {
            case 1:
                RemoteViews views3 = new RemoteViews(context.getPackageName(), R.layout.widget_calender4);
                String day = TimeUtils.date2String(new Date(), "dd");
                String month = TimeUtils.date2String(new Date(), "yyyy年MM月");
                // Both values are drawn in the same color and asset font, at size 15 for
                // year-month and 34 for the day.
                views3.setImageViewBitmap(R.id.ivCalender4Date, BitmapUtil.text2BmpWithAssetFont(context,month,Color.parseColor("#010101"),15,"font/ziti7.ttf"));
                views3.setImageViewBitmap(R.id.ivCalender4Day, BitmapUtil.text2BmpWithAssetFont(context,day,Color.parseColor("#010101"),34,"font/ziti7.ttf"));
                //通知桌面小控件 更新 内容
                AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views3);
                break;
            case 0:
                RemoteViews views2 = new RemoteViews(context.getPackageName(), R.layout.widget_calender2);
                // yyyy.MM.dd gives a four-digit year and two-digit month and day joined by dots,
                // placed in a plain text view.
                String data1 = TimeUtils.date2String(new Date(), "yyyy.MM.dd");
                views2.setTextViewText(R.id.tvCalender2Date, data1);
                //通知桌面小控件 更新 内容
                AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views2);
                break;
            case 2:
            default:
                // The ivCalender6 ids, colors, sizes and font here match one group in
                // CalendarWidgetView's default branch, so keeping the two widgets alike means
                // editing both.
                RemoteViews views6 = new RemoteViews(context.getPackageName(), R.layout.widget_calender6);
                String dayOfWeek6 = TimeUtils.date2String(new Date(), "E");
                String day6 = TimeUtils.date2String(new Date(), "dd");
                String month6 = TimeUtils.date2String(new Date(), "yyyy年MM月");
                Lunar lunarCalendarDate6 = new Lunar(new Date());
                views6.setImageViewBitmap(R.id.ivCalender6Date, BitmapUtil.text2BmpWithAssetFont(context,month6,Color.WHITE,12,"font/ziti7.ttf"));
                views6.setImageViewBitmap(R.id.ivCalender6Day, BitmapUtil.text2BmpWithAssetFont(context,day6,Color.WHITE,42,"font/ziti7.ttf"));
                views6.setImageViewBitmap(R.id.ivCalender6Week, BitmapUtil.text2BmpWithAssetFont(context,dayOfWeek6,Color.WHITE,12,"font/ziti7.ttf"));
                views6.setImageViewBitmap(R.id.ivCalender6Month, BitmapUtil.text2BmpWithAssetFont(context,lunarCalendarDate6.toString(),Color.WHITE,12,"font/ziti7.ttf"));

                //通知桌面小控件 更新 内容
                AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views6);
                break;
        }
    }
}
