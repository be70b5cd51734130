/*
 * Each call of updateViews captures the current time as text, builds a new RemoteViews for the
 * style and pushes it to this widget's id. Styles 0, 1 and the default draw the time as bitmaps in
 * an asset font, while style 2 sets plain text. Every style then applies its background and frame
 * through setBackgrounds with its key number.
 */
package app.widget2;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;

import hfqz.aimh.tkap.R;

import java.text.SimpleDateFormat;

import app.widget.countdown.RefreshingWidgetView;

import data.store.SettingsHolder;

import stark.common.basic.utils.BitmapUtil;

/**
 * Builds the RemoteViews for the clock widgets widget_time1, 3, 5 and 7; styleIndex picks the
 * layout, and any value other than 0, 1 or 2 falls through to widget_time7. Each style reads its
 * own key_timeN_* colour, background and frame, with the defaults the widget editor resets to.
 */
public class TimeWidgetView extends RefreshingWidgetView {

    public final int styleIndex;

    public TimeWidgetView(int appWidgetId, int styleIndex) {
        super(appWidgetId);
        this.styleIndex = styleIndex;
    }

    @Override
    public void updateViews(Context context) {
        // Colour, background and frame all come from this shared preference store.
        SPUtils prefs = SettingsHolder.store;
        RemoteViews rv;
        switch (styleIndex) {
            case 0: {
                rv = new RemoteViews(context.getPackageName(), R.layout.widget_time1);
                // Color.parseColor throws IllegalArgumentException on a string it cannot read, so
                // a stored colour must look like #RRGGBB or #AARRGGBB.
                int color = Color.parseColor(prefs.getString("key_time1_color", "#FFFFFF"));
                // The time is drawn as a bitmap so the asset font applies. Because the pattern
                // includes seconds, the image shows the time as of this call only.
                rv.setImageViewBitmap(R.id.tvTime1Time, BitmapUtil.text2BmpWithAssetFont(context, TimeUtils.getNowString(new SimpleDateFormat("HH:mm:ss")), color, 22, "font/ziti4.otf"));
                // EEEE gives the weekday name in the default locale, set between the literal
                // characters of the pattern.
                rv.setTextViewText(R.id.tvTime1Date, TimeUtils.getNowString(new SimpleDateFormat("MM月dd日 EEEE")));
                rv.setTextColor(R.id.tvTime1Date, color);
                // Style 0 uses key number 1, so it reads key_time1_bg and key_time1_frame.
                setBackgrounds(rv, prefs, 1, R.id.llTime1Bg, R.drawable.time_1, R.id.rlTime1View);
            }
            break;
            case 1: {
                rv = new RemoteViews(context.getPackageName(), R.layout.widget_time3);
                int color = Color.parseColor(prefs.getString("key_time3_color", "#6F500A"));
                // Shows hours and minutes only, at size 40, in a different asset font from style
                // 0.
                rv.setImageViewBitmap(R.id.tvTime3Time, BitmapUtil.text2BmpWithAssetFont(context, TimeUtils.getNowString(new SimpleDateFormat("HH:mm")), color, 40, "font/ziti5.ttf"));
                rv.setTextViewText(R.id.tvTime3Date, TimeUtils.getNowString(new SimpleDateFormat("yyyy.MM.dd EEEE")));
                rv.setTextColor(R.id.tvTime3Date, color);
                // Style 1 falls back to time_3_default when no background is stored.
                setBackgrounds(rv, prefs, 3, R.id.llTime3Bg, R.drawable.time_3_default, R.id.rlTime3View);
            }
            break;
            case 2: {
                rv = new RemoteViews(context.getPackageName(), R.layout.widget_time5);
                int color = Color.parseColor(prefs.getString("key_time5_color", "#FFFFFF"));
                // Plain TextViews: the colour applies to the device font.
                rv.setTextViewText(R.id.tvTime5Time, TimeUtils.getNowString(new SimpleDateFormat("HH:mm")));
                rv.setTextViewText(R.id.tvTime5Date, TimeUtils.getNowString(new SimpleDateFormat("MM月dd日 EEEE")));
                rv.setTextColor(R.id.tvTime5Time, color);
                rv.setTextColor(R.id.tvTime5Date, color);
                setBackgrounds(rv, prefs, 5, R.id.llTime5Bg, R.drawable.time_5_default, R.id.rlTime5View);
            }
            break;
            default: {
                rv = new RemoteViews(context.getPackageName(), R.layout.widget_time7);
                int color = Color.parseColor(prefs.getString("key_time7_color", "#000000"));
                // Hours, minutes and seconds are separate bitmaps, so each one sits in its own
                // ImageView of the layout.
                rv.setImageViewBitmap(R.id.tvTime7TimeH, BitmapUtil.text2BmpWithAssetFont(context, TimeUtils.getNowString(new SimpleDateFormat("HH")), color, 28, "font/ziti4.otf"));
                rv.setImageViewBitmap(R.id.tvTime7TimeM, BitmapUtil.text2BmpWithAssetFont(context, TimeUtils.getNowString(new SimpleDateFormat("mm")), color, 28, "font/ziti4.otf"));
                rv.setImageViewBitmap(R.id.tvTime7TimeS, BitmapUtil.text2BmpWithAssetFont(context, TimeUtils.getNowString(new SimpleDateFormat("ss")), color, 28, "font/ziti4.otf"));
                // Both colons are drawn in the same font, size and colour so they match the
                // digits.
                rv.setImageViewBitmap(R.id.tvTime7Dot1, BitmapUtil.text2BmpWithAssetFont(context, ":", color, 28, "font/ziti4.otf"));
                rv.setImageViewBitmap(R.id.tvTime7Dot2, BitmapUtil.text2BmpWithAssetFont(context, ":", color, 28, "font/ziti4.otf"));
                setBackgrounds(rv, prefs, 7, R.id.llTime7Bg, R.drawable.frame_1, R.id.rlTime7View);
            }
            break;
        }
        // The update replaces the whole widget view, which is why each style sets every one of its
        // pieces.
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, rv);
    }

    /** Background and frame hold drawable resource ids; frame 0 clears the frame. */
    private static void setBackgrounds(RemoteViews rv, SPUtils prefs, int n, int bgViewId, int defaultBg, int frameViewId) {
        // The key is built from n, so n 3 reads key_time3_bg; defaultBg is used when nothing is
        // stored.
        rv.setInt(bgViewId, "setBackgroundResource", prefs.getInt("key_time" + n + "_bg", defaultBg));
        // Unlike the background, the frame default is frame_1 for every style.
        rv.setInt(frameViewId, "setBackgroundResource", prefs.getInt("key_time" + n + "_frame", R.drawable.frame_1));
    }
}
