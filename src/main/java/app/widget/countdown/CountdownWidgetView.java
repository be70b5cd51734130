/*
 * Renders a countdown home-screen widget in one of four layouts chosen by styleIndex. updateViews
 * reads a caption and an M-d target date from the shared SettingsHolder.store preferences, falls
 * back to resource strings and a default date when either is empty, and counts the days with
 * daysUntil. The count, and in some layouts the caption and today's date, are drawn into bitmaps
 * with asset fonts. These are set on RemoteViews, which are pushed to this widget id through
 * AppWidgetManager. Refresh timing comes from RefreshingWidgetView, which calls updateViews.
 */
package app.widget.countdown;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.RemoteViews;

import hfqz.aimh.tkap.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import calendar.CalendarUtil;
import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.nlf.calendar.Lunar;

import data.store.SettingsHolder;

import stark.common.basic.utils.BitmapUtil;

/**
 * 倒数日组件.
 */
public class CountdownWidgetView extends RefreshingWidgetView {

    /**
     * Picks the layout: 0, 1 and 2 have their own cases, and any other value, negative included,
     * gets the default layout.
     */
    public final int styleIndex;

    /**
     * The superclass constructor already registers the time broadcast receiver, so the widget
     * listens from the moment it is built.
     */
    public CountdownWidgetView(int appWidgetId, int styleIndex) {
        super(appWidgetId);
        this.styleIndex = styleIndex;
    }

    /**
     * 计算距离目标日期（M-d）的天数，日期已过则计入下一年.
     */
    private static long daysUntil(String date) {
        // Neither string carries a year, so SimpleDateFormat parses both into the same default
        // year and the span is a plain day-of-year difference, target minus today. A negative span
        // means the date has passed; for example, today 12-31 and target 1-1 give -364, and adding
        // 365 from daysToNextYear yields 1.
        SimpleDateFormat format = new SimpleDateFormat("M-d");
        String now = TimeUtils.getNowString(format);
        long days = TimeUtils.getTimeSpan(date, now, format, TimeConstants.DAY);
        if (days < 0L) {
            days += daysToNextYear(date, now, format);
        }
        // A target equal to today gives 0.
        return days;
    }

    /**
     * 日期（M-d）已过时，从今年的该日到明年该日之后的天数：365 天，今年是闰年且今天在 3 月前、
     * 或明年是闰年且日期在 3 月起时，各多 1 天.
     */
    public static long daysToNextYear(String date, String now, DateFormat format) {
        // The year comes from the clock, while both spans are measured in the yearless M-d
        // calendar. Example: today 10-1, next year leap, target 3-5: the base span is -210, the
        // second condition adds 1, so 366 is added and daysUntil returns 156.
        int year = Integer.parseInt(TimeUtils.getNowString(new SimpleDateFormat("yyyy")));
        return 365L + (TimeUtils.isLeapYear(year) && TimeUtils.getTimeSpan("3-1", now, format, TimeConstants.DAY) > 0 ? 1 : 0)
                + (TimeUtils.isLeapYear(year + 1) && TimeUtils.getTimeSpan(date, "3-1", format, TimeConstants.DAY) >= 0 ? 1 : 0);
    }

    @Override
    public void updateViews(Context context) {
        switch (styleIndex) {
            // 倒数日1
            case 0: {
                RemoteViews remoteViews = new RemoteViews(
                        context.getPackageName(),
                        R.layout.widget_countdown1);
                // The literal defaults apply only when a key is absent; the isEmpty checks below
                // also replace a saved empty caption with a resource string and an empty date with
                // 10-1.
                SPUtils prefs = SettingsHolder.store;
                String text = prefs.getString("key_countdown1_text", "\u8ddd\u79bb\u751f\u65e5");
                String date = prefs.getString("key_countdown1_date", "");
                if (TextUtils.isEmpty(text)) {
                    text = context.getString(R.string.case_birthday2);
                }
                if (TextUtils.isEmpty(date)) {
                    date = "10-1";
                }
                remoteViews.setTextViewText(R.id.tvCountdown1Text,text);
                // The day count reaches the widget as a bitmap drawn in an asset font, not as
                // text.
                remoteViews.setImageViewBitmap(R.id.tvCountdown1Day,
                        BitmapUtil.text2BmpWithAssetFont(context,
                                String.valueOf(daysUntil(date)),
                                Color.BLACK,
                                30,
                                "font/ziti6.ttf"));
                // Pushes the finished views for this widget's id; the setters above only fill the
                // RemoteViews object.
                AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, remoteViews);
                break;
            }
            // 倒数日3
            case 1: {
                RemoteViews remoteViews = new RemoteViews(
                        context.getPackageName(),
                        R.layout.widget_countdown3);
                SPUtils prefs = SettingsHolder.store;
                String text = prefs.getString("key_countdown3_text", "\u9664\u5915\u8fd8\u6709");
                String date = prefs.getString("key_countdown3_date", "");
                if (TextUtils.isEmpty(text)) {
                    text = context.getString(R.string.case_new_year);
                }
                if (TextUtils.isEmpty(date)) {
                    // 除夕是当前农历年的最后一天
                    int year = Lunar.fromDate(TimeUtils.getNowDate()).getYear();
                    // Converts day 30 of the twelfth month of the current lunar year to a solar
                    // date; indexes 1 and 2 of the result are joined in M-d form so that daysUntil
                    // can parse them.
                    int[] solarDate = CalendarUtil.lunarToSolar(
                            year,
                            12, 30,
                            false);
                    date = solarDate[1] + "-" + solarDate[2];
                }
                // Today's date in yyyy.MM.dd form is shown wrapped in dashes.
                String today = TimeUtils.getNowString(new SimpleDateFormat("yyyy.MM.dd"));
                remoteViews.setTextViewText(R.id.tvCountdown3Text, text);
                remoteViews.setImageViewBitmap(R.id.tvCountdown3Day,
                        BitmapUtil.text2BmpWithAssetFont(context,
                                String.valueOf(daysUntil(date)),
                                Color.BLACK,
                                40,
                                "font/ziti4.otf"));
                remoteViews.setTextViewText(R.id.tvCountdown3Date, "-" + today + "-");
                AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, remoteViews);
                break;
            }
            // 倒数日5
            case 2: {
                RemoteViews remoteViews = new RemoteViews(
                        context.getPackageName(),
                        R.layout.widget_countdown5);
                SPUtils prefs = SettingsHolder.store;
                String text = prefs.getString("key_countdown5_text", "\u8ddd\u79bb\u5988\u5988\u7684\u751f\u65e5");
                String date = prefs.getString("key_countdown5_date", "");
                if (TextUtils.isEmpty(text)) {
                    text = context.getString(R.string.case_birthday);
                }
                if (TextUtils.isEmpty(date)) {
                    date = "10-1";
                }
                String today = TimeUtils.getNowString(new SimpleDateFormat("yyyy.MM.dd"));
                // In this layout the caption, count, day unit and today's date are all bitmaps in
                // one font and colour, at size 15 for the text lines and 30 for the count and
                // unit.
                remoteViews.setImageViewBitmap(R.id.tvCountdown5Text,
                        BitmapUtil.text2BmpWithAssetFont(context,
                                text,
                                Color.parseColor("#78563F"),
                                15,
                                "font/ziti2.ttf"));
                remoteViews.setImageViewBitmap(R.id.tvCountdown5Day,
                        BitmapUtil.text2BmpWithAssetFont(context,
                                String.valueOf(daysUntil(date)),
                                Color.parseColor("#78563F"),
                                30,
                                "font/ziti2.ttf"));
                remoteViews.setImageViewBitmap(R.id.tvCountdown5Unit,
                        BitmapUtil.text2BmpWithAssetFont(context,
                                context.getString(R.string.case_day),
                                Color.parseColor("#78563F"),
                                30,
                                "font/ziti2.ttf"));
                remoteViews.setImageViewBitmap(R.id.tvCountdown5Date,
                        BitmapUtil.text2BmpWithAssetFont(context,
                                today,
                                Color.parseColor("#78563F"),
                                15,
                                "font/ziti2.ttf"));
                AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, remoteViews);
                break;
            }
            // 倒数日7
            default: {
                // Also reached for any styleIndex outside 0 to 2; the count is drawn in white.
                RemoteViews remoteViews = new RemoteViews(
                        context.getPackageName(),
                        R.layout.widget_countdown7);
                SPUtils prefs = SettingsHolder.store;
                String text = prefs.getString("key_countdown7_text", "\u8ddd\u79bb\u8003\u9a7e\u7167");
                String date = prefs.getString("key_countdown7_date", "");
                if (TextUtils.isEmpty(text)) {
                    text = context.getString(R.string.case_license);
                }
                if (TextUtils.isEmpty(date)) {
                    date = "10-1";
                }
                remoteViews.setTextViewText(R.id.tvCountdown7Text,text);
                remoteViews.setImageViewBitmap(R.id.tvCountdown7Day,
                        BitmapUtil.text2BmpWithAssetFont(context,
                                String.valueOf(daysUntil(date)),
                                Color.parseColor("#ffffff"),
                                30,
                                "font/ziti4.otf"));
                AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, remoteViews);
                break;
            }
        }
    }
}
