/*
 * Renders a clock widget in one of four layouts chosen by styleIndex and pushes it to
 * AppWidgetManager for the id given at construction. Each branch reads the current date, time and
 * weekday. It also reads that layout's color, background and frame from the shared
 * SettingsHolder.store preferences, and writes everything into a fresh RemoteViews. Three styles
 * draw the clock digits as bitmaps with an asset font, and the last style uses plain text views.
 * Each style has its own preference keys, so settings for one layout do not affect another.
 */
package app.widget2;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Color;
import android.widget.RemoteViews;

import hfqz.aimh.tkap.R;

import java.text.SimpleDateFormat;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;

import app.widget.countdown.RefreshingWidgetView;

import stark.common.basic.utils.BitmapUtil;

import data.store.SettingsHolder;

public class TimeWidgetUpdater extends RefreshingWidgetView {

    /**
     * Selects the layout: 0, 1 and 2 pick their own styles, and any other value, including a
     * negative one, falls to the default style.
     */
    public final int styleIndex;

    public TimeWidgetUpdater(int appWidgetId, int styleIndex) {
        super(appWidgetId);
        this.styleIndex = styleIndex;
    }

    /**
     * Each call builds a complete RemoteViews for the current moment and hands the whole view to
     * AppWidgetManager, so every view this layout needs is set on every call.
     */
    @Override
    public void updateViews(Context context) {
        switch (styleIndex) {
            case 0: {
                RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_time2);

                String monthDate = TimeUtils.getNowString(new SimpleDateFormat("MM月dd日"));
                String hour = TimeUtils.getNowString(new SimpleDateFormat("HH"));
                String minute = TimeUtils.getNowString(new SimpleDateFormat("mm"));
                String second = TimeUtils.getNowString(new SimpleDateFormat("ss"));

                SPUtils prefs = SettingsHolder.store;
                // The saved color string is parsed with Color.parseColor at each use, and a stored
                // value that is not a valid color string makes it throw IllegalArgumentException
                // before the widget is updated.
                String color = prefs.getString("key_time2_color", "#FFFFFF");
                rv.setTextViewText(R.id.tvTime2Date, monthDate);
                // Hours, minutes, seconds and both colons are each rendered to a bitmap with the
                // same asset font, size 32 and saved color, then set as image content.
                rv.setImageViewBitmap(R.id.tvTime2TimeH, BitmapUtil.text2BmpWithAssetFont(context, hour, Color.parseColor(color), 32, "font/ziti4.otf"));
                rv.setImageViewBitmap(R.id.tvTime2TimeM, BitmapUtil.text2BmpWithAssetFont(context, minute, Color.parseColor(color), 32, "font/ziti4.otf"));
                rv.setImageViewBitmap(R.id.tvTime2TimeS, BitmapUtil.text2BmpWithAssetFont(context, second, Color.parseColor(color), 32, "font/ziti4.otf"));
                rv.setImageViewBitmap(R.id.tvTime2Dot1, BitmapUtil.text2BmpWithAssetFont(context, ":", Color.parseColor(color), 32, "font/ziti4.otf"));
                rv.setImageViewBitmap(R.id.tvTime2Dot2, BitmapUtil.text2BmpWithAssetFont(context, ":", Color.parseColor(color), 32, "font/ziti4.otf"));
                // All seven weekday labels are first dimmed to semi-transparent white, and the
                // current day is then set to opaque white further down, so exactly one label
                // stands out.
                int unf = Color.parseColor("#50FFFFFF");
                rv.setTextColor(R.id.tvTime2Week1, unf);
                rv.setTextColor(R.id.tvTime2Week2, unf);
                rv.setTextColor(R.id.tvTime2Week3, unf);
                rv.setTextColor(R.id.tvTime2Week4, unf);
                rv.setTextColor(R.id.tvTime2Week5, unf);
                rv.setTextColor(R.id.tvTime2Week6, unf);
                rv.setTextColor(R.id.tvTime2Week7, unf);
                // The current time is formatted to a string only so getChineseWeek can parse it
                // back and name the weekday, which the switch below matches against names such as
                // 周三.
                String weekStr = TimeUtils.getChineseWeek(TimeUtils.millis2String(System.currentTimeMillis(), TimeUtils.getSafeDateFormat("yyyy-MM-dd HH:mm:ss")));
                int weekViewId;
                switch (weekStr) {
                    // Default shares the Monday branch, so a weekday name that matches no case
                    // highlights the first label, and weekViewId is always assigned before use.
                    default:
                    case "周一":
                        weekViewId = R.id.tvTime2Week1;
                        break;
                    case "周二":
                        weekViewId = R.id.tvTime2Week2;
                        break;
                    case "周三":
                        weekViewId = R.id.tvTime2Week3;
                        break;
                    case "周四":
                        weekViewId = R.id.tvTime2Week4;
                        break;
                    case "周五":
                        weekViewId = R.id.tvTime2Week5;
                        break;
                    case "周六":
                        weekViewId = R.id.tvTime2Week6;
                        break;
                    case "周日":
                        weekViewId = R.id.tvTime2Week7;
                        break;
                }
                rv.setTextColor(weekViewId, Color.WHITE);
                rv.setTextColor(R.id.tvTime2Hour, Color.parseColor(color));
                rv.setTextColor(R.id.tvTime2Min, Color.parseColor(color));
                rv.setTextColor(R.id.tvTime2Sec, Color.parseColor(color));
                // Background and frame are drawable resource ids saved as ints and applied through
                // setBackgroundResource by method name; time_2_default and frame_1 are used when
                // nothing is saved.
                rv.setInt(R.id.llTime2Bg, "setBackgroundResource", prefs.getInt("key_time2_bg", R.drawable.time_2_default));
                rv.setInt(R.id.rlTime2View, "setBackgroundResource", prefs.getInt("key_time2_frame", R.drawable.frame_1));
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                // The update targets only the widget id passed to the constructor.
                appWidgetManager.updateAppWidget(appWidgetId, rv);
            }
            break;
            // Style 1 draws the whole HH:mm string as one bitmap in the ziti5 font at size 20. It
            // shows the date as MM/dd and the weekday as the default locale's full day name from
            // pattern EEEE.
            case 1: {
                RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_time4);
                String dateStr = TimeUtils.getNowString(new SimpleDateFormat("MM/dd"));
                String nowTimeStr = TimeUtils.getNowString(new SimpleDateFormat("HH:mm"));
                String weekStr = TimeUtils.getNowString(new SimpleDateFormat("EEEE"));
                rv.setTextViewText(R.id.tvTime4Date, dateStr);
                SPUtils prefs = SettingsHolder.store;
                String color = prefs.getString("key_time4_color", "#FFFFFF");
                rv.setImageViewBitmap(R.id.tvTime4Time, BitmapUtil.text2BmpWithAssetFont(context, nowTimeStr, Color.parseColor(color), 20, "font/ziti5.ttf"));
                rv.setTextViewText(R.id.tvTime4Week, weekStr);
                rv.setInt(R.id.llTime4Bg, "setBackgroundResource", prefs.getInt("key_time4_bg", R.drawable.time_4_default));
                rv.setInt(R.id.rlTime4View, "setBackgroundResource", prefs.getInt("key_time4_frame", R.drawable.frame_1));
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                appWidgetManager.updateAppWidget(appWidgetId, rv);
            }
            break;
            // Style 2 draws hours, minutes and a single colon as bitmaps in the ziti3 font at size
            // 26, and tints the weekday text with the same saved color, which defaults to #333333.
            case 2: {
                RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_time6);

                String monthDate = TimeUtils.getNowString(new SimpleDateFormat("MM月dd日"));
                String hour = TimeUtils.getNowString(new SimpleDateFormat("HH"));
                String minute = TimeUtils.getNowString(new SimpleDateFormat("mm"));
                rv.setTextViewText(R.id.tvTime6Week, TimeUtils.getNowString(new SimpleDateFormat("EEEE")));
                rv.setTextViewText(R.id.tvTime6Date, monthDate);
                SPUtils prefs = SettingsHolder.store;
                String color = prefs.getString("key_time6_color", "#333333");
                rv.setImageViewBitmap(R.id.tvTime6TimeH, BitmapUtil.text2BmpWithAssetFont(context, hour, Color.parseColor(color), 26, "font/ziti3.ttf"));
                rv.setImageViewBitmap(R.id.tvTime6TimeM, BitmapUtil.text2BmpWithAssetFont(context, minute, Color.parseColor(color), 26, "font/ziti3.ttf"));
                rv.setImageViewBitmap(R.id.tvTime6Dot, BitmapUtil.text2BmpWithAssetFont(context, ":", Color.parseColor(color), 26, "font/ziti3.ttf"));
                rv.setTextColor(R.id.tvTime6Week, Color.parseColor(color));
                // This style's background falls back to frame_1, the same drawable as its frame
                // default.
                rv.setInt(R.id.llTime6Bg, "setBackgroundResource", prefs.getInt("key_time6_bg", R.drawable.frame_1));
                rv.setInt(R.id.rlTime6View, "setBackgroundResource", prefs.getInt("key_time6_frame", R.drawable.frame_1));
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                appWidgetManager.updateAppWidget(appWidgetId, rv);
            }
            break;
            // Every styleIndex other than 0, 1 and 2 lands here. This layout tints plain text
            // views with the saved color, black by default, instead of drawing font bitmaps.
            default: {
                RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_time8);
                String nowTimeStr = TimeUtils.getNowString(new SimpleDateFormat("HH:mm"));
                String weekStr = TimeUtils.getNowString(new SimpleDateFormat("EEEE"));
                SPUtils prefs = SettingsHolder.store;
                String color = prefs.getString("key_time8_color", "#000000");
                rv.setTextColor(R.id.tvTime8Time, Color.parseColor(color));
                rv.setTextColor(R.id.tvTime8Week, Color.parseColor(color));
                rv.setTextViewText(R.id.tvTime8Time, nowTimeStr);
                rv.setTextViewText(R.id.tvTime8Week, weekStr);
                rv.setInt(R.id.llTime8Bg, "setBackgroundResource", prefs.getInt("key_time8_bg", R.drawable.frame_2));
                rv.setInt(R.id.rlTime8View, "setBackgroundResource", prefs.getInt("key_time8_frame", R.drawable.frame_1));
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                appWidgetManager.updateAppWidget(appWidgetId, rv);
            }
            break;
        }
    }
}
