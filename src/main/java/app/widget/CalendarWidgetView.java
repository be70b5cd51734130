/*
 * Draws a home-screen calendar widget in one of four layouts chosen by style. Each refreshView
 * call builds a new RemoteViews from that layout, fills it with today's date parts formatted by
 * TimeUtils and, in three of the four styles, a lunar date from Lunar, then hands it to
 * AppWidgetManager for this widget id. Many fields are drawn as bitmaps in a bundled asset font,
 * and the rest are plain text views. The base class calls refreshView on widget updates and on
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

public class CalendarWidgetView extends ReceiverAppWidgetView {

    /**
     * Selects the branch: 0, 1 and 2 have their own cases, while 3 and any other value, negatives
     * included, fall to the widget_calender7 branch. The base constructor runs before this is
     * assigned, so code reached from that constructor would still see 0.
     */
    public final int style;

    public CalendarWidgetView(int appWidgetId, int style) {
        super(appWidgetId);
        this.style = style;
    }

    @Override
    public void refreshView(Context context) {
        // Each branch builds a new RemoteViews instead of editing a kept one, so each refresh must
        // set every field the layout should show; anything left unset shows the layout's default.
        switch (style) {
            case 1:
                RemoteViews views2 = new RemoteViews(context.getPackageName(), R.layout.widget_calender3);
                // E gives the locale's short weekday name, dd a two-digit day (5 becomes 05), and
                // yyyy年MM月 the four-digit year and two-digit month followed by the literal
                // characters 年 and 月.
                String dayOfWeek = TimeUtils.date2String(new Date(), "E");
                String day = TimeUtils.date2String(new Date(), "dd");
                String month = TimeUtils.date2String(new Date(), "yyyy年MM月");
                Lunar lunarCalendarDate = new Lunar(new Date());
                //设置文字内容，或者图片内容
                views2.setImageViewBitmap(R.id.ivCalender3Date, BitmapUtil.text2BmpWithAssetFont(context,month,Color.WHITE,15,"font/ziti6.ttf"));
                // Each value becomes a white bitmap in the asset font at its own size (15 for
                // year-month, 34 for the day, 12 for the rest), since a RemoteViews text view
                // cannot take a font loaded from assets.
                views2.setImageViewBitmap(R.id.ivCalender3Day, BitmapUtil.text2BmpWithAssetFont(context,day,Color.WHITE,34,"font/ziti6.ttf"));
                views2.setImageViewBitmap(R.id.ivCalender3Week, BitmapUtil.text2BmpWithAssetFont(context,dayOfWeek,Color.WHITE,12,"font/ziti6.ttf"));
                // The lunar field shows the string form of a Lunar built for the current moment.
                views2.setImageViewBitmap(R.id.ivCalender3Month, BitmapUtil.text2BmpWithAssetFont(context,lunarCalendarDate.toString(),Color.WHITE,12,"font/ziti6.ttf"));
                //通知桌面小控件 更新 内容
                AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views2);
                break;
            case 2:
                RemoteViews views4 = new RemoteViews(context.getPackageName(), R.layout.widget_calender5);
                String dayOfWeek4 = TimeUtils.date2String(new Date(), "E");
                String day4 = TimeUtils.date2String(new Date(), "dd");
                String month4 = TimeUtils.date2String(new Date(), "yyyy年MM月");
                Lunar lunarCalendarDate4 = new Lunar(new Date());
                //设置文字内容，或者图片内容
                views4.setImageViewBitmap(R.id.ivCalender5Date, BitmapUtil.text2BmpWithAssetFont(context,month4,Color.parseColor("#1D1D1D"),12,"font/ziti7.ttf"));
                views4.setImageViewBitmap(R.id.ivCalender5Day, BitmapUtil.text2BmpWithAssetFont(context,day4,Color.parseColor("#1D1D1D"),42,"font/ziti7.ttf"));
                // Weekday and lunar date go to ordinary text views here, so they use the layout's
                // font and color, not the asset font and color of the two bitmaps above.
                views4.setTextViewText(R.id.tvCalender5Week, dayOfWeek4);
                views4.setTextViewText(R.id.tvCalender5Month, lunarCalendarDate4.toString());
                //通知桌面小控件 更新 内容
                AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views4);
                break;
            case 0:
                RemoteViews views1 = new RemoteViews(context.getPackageName(), R.layout.widget_calender1);
                // Style 0 uses neither bitmaps nor a lunar date; a dotted yyyy.MM.dd date and the
                // short weekday go straight into text views.
                String date = TimeUtils.date2String(new Date(), "yyyy.MM.dd");
                String week = TimeUtils.date2String(new Date(), "E");
                //设置文字内容，或者图片内容
                views1.setTextViewText(R.id.tvCalender1Date, date);
                views1.setTextViewText(R.id.tvCalender1Week, week);
                //通知桌面小控件 更新 内容
                AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views1);
                break;
            case 3:
            default:
                // Fills two groups of ids in one layout: the ivCalender6 views as white bitmaps,
                // and the Calender7 views as bitmaps in a second color plus text views for weekday
                // and lunar date. Every id used here must exist in widget_calender7.
                RemoteViews views7 = new RemoteViews(context.getPackageName(), R.layout.widget_calender7);
                String dayOfWeek7 = TimeUtils.date2String(new Date(), "E");
                String day7 = TimeUtils.date2String(new Date(), "dd");
                String month7 = TimeUtils.date2String(new Date(), "yyyy年MM月");
                Lunar lunarCalendarDate7 = new Lunar(new Date());
                views7.setImageViewBitmap(R.id.ivCalender6Date, BitmapUtil.text2BmpWithAssetFont(context,month7,Color.WHITE,12,"font/ziti7.ttf"));
                views7.setImageViewBitmap(R.id.ivCalender6Day, BitmapUtil.text2BmpWithAssetFont(context,day7,Color.WHITE,42,"font/ziti7.ttf"));
                views7.setImageViewBitmap(R.id.ivCalender6Week, BitmapUtil.text2BmpWithAssetFont(context,dayOfWeek7,Color.WHITE,12,"font/ziti7.ttf"));
                views7.setImageViewBitmap(R.id.ivCalender6Month, BitmapUtil.text2BmpWithAssetFont(context,lunarCalendarDate7.toString(),Color.WHITE,12,"font/ziti7.ttf"));

                views7.setImageViewBitmap(R.id.ivCalender7Date, BitmapUtil.text2BmpWithAssetFont(context,month7,Color.parseColor("#361F1F"),12,"font/ziti7.ttf"));
                views7.setImageViewBitmap(R.id.ivCalender7Day, BitmapUtil.text2BmpWithAssetFont(context,day7,Color.parseColor("#361F1F"),42,"font/ziti7.ttf"));
                views7.setTextViewText(R.id.tvCalender7Week, dayOfWeek7);
                views7.setTextViewText(R.id.tvCalender7Month, lunarCalendarDate7.toString());

                //通知桌面小控件 更新 内容
                AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views7);
                break;
        }
    }
}
