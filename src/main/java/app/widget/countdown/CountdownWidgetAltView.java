/*
 * Builds and pushes the RemoteViews for one home-screen countdown widget in one of four layouts
 * chosen by the variant. updateViews picks a layout and reads that layout's label and target
 * month-day from the shared SettingsHolder preference store, falling back to built-in defaults
 * when either is missing or empty. It counts the whole days from today until the next time that
 * date comes round. The count, and in some layouts the weekday or today's date, are written into
 * the views, partly as bitmaps drawn with a font file from assets. The result goes to
 * AppWidgetManager under the widget id given to the constructor.
 */
package app.widget.countdown;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.RemoteViews;

import hfqz.aimh.tkap.R;

import java.text.SimpleDateFormat;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;

import data.store.SettingsHolder;

import stark.common.basic.utils.BitmapUtil;

/**
 * Extends RefreshingWidgetView, which receives the widget id; this subclass adds only the choice
 * of layout and the filling of its content in updateViews.
 */
public class CountdownWidgetAltView extends RefreshingWidgetView
{
    /**
     * Selects the layout and settings keys: 0, 1 and 2 pick the countdown2, countdown4 and
     * countdown6 layouts, and any other value, negative ones included, falls to the countdown8
     * layout. It is final, so one instance keeps one layout for its life, and a different style
     * needs a new instance.
     */
    public final int variant;

    /**
     * Passes the widget id up to the superclass; the variant is not checked, since every int
     * reaches a layout through the default branches.
     */
    public CountdownWidgetAltView(int appWidgetId, int variant)
    {
        super(appWidgetId);
        this.variant = variant;
    }

    /**
     * Redoes every step on each call: it reads settings, computes the day count from the current
     * clock, renders, and sends a whole new RemoteViews, so no result from an earlier call is kept
     * in this object.
     */
    @Override
    public void updateViews(Context ctx)
    {
        // Starts at the countdown8 layout so that a variant outside 0 to 2 still gets one; the
        // switch overrides it only for the three known values. This mapping must match the outer
        // switch below, because each branch there sets view ids that belong to its own layout.
        int layoutId = R.layout.widget_countdown8;
        switch (variant)
        {
            case 0:
                layoutId = R.layout.widget_countdown2;
                break;
            case 1:
                layoutId = R.layout.widget_countdown4;
                break;
            case 2:
                layoutId = R.layout.widget_countdown6;
                break;
        }
        // A fresh RemoteViews for the app's own package, so every call starts from the layout's
        // XML state and each field the widget shows must be set again here.
        RemoteViews views = new RemoteViews(ctx.getPackageName(), layoutId);
        // Uses the same case values as the layout switch; each branch reads its own pair of
        // settings keys and fills in the ids of its own layout.
        switch (variant)
        {
            case 0:
            {
                // The text default passed to getString applies only when the key is absent; a
                // stored empty string gets past it and is caught by the isEmpty check, which swaps
                // in a string resource instead.
                SPUtils prefsStore = SettingsHolder.store;
                String text = prefsStore.getString("key_countdown2_text", "\u8ddd\u79bb\u56fd\u5e86\u8282");
                String date = prefsStore.getString("key_countdown2_date", "");
                if (TextUtils.isEmpty(text))
                {
                    text = ctx.getString(R.string.case_national);
                }
                // The date key defaults to an empty string, so this check covers both a missing
                // and a cleared setting; the fallback must stay in the month-day form that the
                // "M-d" parser below expects.
                if (TextUtils.isEmpty(date))
                {
                    date = "10-1";
                }
                // Full weekday name for today in the device's default locale, since the format is
                // built without a Locale argument.
                String week = TimeUtils.getNowString(new SimpleDateFormat("EEEE"));
                // Today's month and day with two-digit fields, drawn later as an image next to the
                // weekday.
                String monthDay = TimeUtils.getNowString(new SimpleDateFormat("MM月dd日"));
                views.setTextViewText(R.id.tvCountdown2Text, text);

                long day;
                // The outer case has already fixed variant at 0, so only the first arm runs. Every
                // arm does the same computation with the same "M-d" pattern, so any of them would
                // give the same count.
                switch (variant)
                {
                    case 0:
                        SimpleDateFormat sdf2 = new SimpleDateFormat("M-d");
                        String cur2 = TimeUtils.getNowString(sdf2);
                        // The span is in whole days because the unit passed is TimeConstants.DAY. Both
                        // dates are parsed with the "M-d" pattern and carry no year, so they fall
                        // in the same base year and only month and day decide the sign.
                        day = TimeUtils.getTimeSpan(date, cur2, sdf2, TimeConstants.DAY);
                        // The date has already passed this year, so count on to next year's date
                        if (day < 0)
                        {
                            // Adding the days from this year's date to next year's makes a negative
                            // span count to the next occurrence. Example: on 3-1 with a target of
                            // 2-14, the span is -15 days; with no 29 February between, the widget
                            // shows 350.
                            day += CountdownWidgetView.daysToNextYear(date, cur2, sdf2);
                        }
                        break;
                    case 1:
                        SimpleDateFormat sdf4 = new SimpleDateFormat("M-d");
                        String cur4 = TimeUtils.getNowString(sdf4);
                        day = TimeUtils.getTimeSpan(date, cur4, sdf4, TimeConstants.DAY);
                        if (day < 0)
                        {
                            day += CountdownWidgetView.daysToNextYear(date, cur4, sdf4);
                        }
                        break;
                    case 2:
                        SimpleDateFormat sdf1 = new SimpleDateFormat("M-d");
                        String cur1 = TimeUtils.getNowString(sdf1);
                        day = TimeUtils.getTimeSpan(date, cur1, sdf1, TimeConstants.DAY);
                        if (day < 0)
                        {
                            day += CountdownWidgetView.daysToNextYear(date, cur1, sdf1);
                        }
                        break;
                    default:
                        SimpleDateFormat sdf0 = new SimpleDateFormat("M-d");
                        String cur0 = TimeUtils.getNowString(sdf0);
                        day = TimeUtils.getTimeSpan(date, cur0, sdf0, TimeConstants.DAY);
                        if (day < 0)
                        {
                            day += CountdownWidgetView.daysToNextYear(date, cur0, sdf0);
                        }
                        break;
                }
                // The count is drawn into a bitmap with the asset font and set on an image view,
                // so the view with this id must be able to show an image. The color string has
                // eight hex digits, the first two being alpha, so the number is drawn partly
                // transparent.
                views.setImageViewBitmap(R.id.tvCountdown2Day, BitmapUtil.text2BmpWithAssetFont(ctx, day + "", Color.parseColor("#50ffffff"), 42, "font/ziti5.ttf"));
                // Weekday and month-day use the same font at a smaller size and in opaque white.
                views.setImageViewBitmap(R.id.tvCountdown2Week, BitmapUtil.text2BmpWithAssetFont(ctx, week, Color.parseColor("#ffffff"), 15, "font/ziti5.ttf"));
                views.setImageViewBitmap(R.id.tvCountdown2Date, BitmapUtil.text2BmpWithAssetFont(ctx, monthDay, Color.parseColor("#ffffff"), 15, "font/ziti5.ttf"));
                // Pushes the finished views to the host for this widget id. The return ends the
                // switch; without it, control would fall into case 1 and set ids that this layout
                // lacks.
                AppWidgetManager.getInstance(ctx).updateAppWidget(appWidgetId, views);
                return;
            }
            case 1:
            {
                SPUtils prefsStore = SettingsHolder.store;
                // Same settings pattern under the countdown4 keys, with 2-14 as the fallback date.
                String text = prefsStore.getString("key_countdown4_text", "\u8ddd\u79bb\u60c5\u4eba\u8282");
                String date = prefsStore.getString("key_countdown4_date", "");
                if (TextUtils.isEmpty(text))
                {
                    text = ctx.getString(R.string.case_lover);
                }
                if (TextUtils.isEmpty(date))
                {
                    date = "2-14";
                }
                views.setTextViewText(R.id.tvCountdown4Text, text);

                long day;
                // Variant is 1 here, so only the case 1 arm runs; it counts the span with the same
                // "M-d" steps as every other arm.
                switch (variant)
                {
                    case 0:
                        SimpleDateFormat sdf2 = new SimpleDateFormat("M-d");
                        String cur2 = TimeUtils.getNowString(sdf2);
                        day = TimeUtils.getTimeSpan(date, cur2, sdf2, TimeConstants.DAY);
                        if (day < 0)
                        {
                            day += CountdownWidgetView.daysToNextYear(date, cur2, sdf2);
                        }
                        break;
                    case 1:
                        SimpleDateFormat sdf4 = new SimpleDateFormat("M-d");
                        String cur4 = TimeUtils.getNowString(sdf4);
                        day = TimeUtils.getTimeSpan(date, cur4, sdf4, TimeConstants.DAY);
                        if (day < 0)
                        {
                            day += CountdownWidgetView.daysToNextYear(date, cur4, sdf4);
                        }
                        break;
                    case 2:
                        SimpleDateFormat sdf1 = new SimpleDateFormat("M-d");
                        String cur1 = TimeUtils.getNowString(sdf1);
                        day = TimeUtils.getTimeSpan(date, cur1, sdf1, TimeConstants.DAY);
                        if (day < 0)
                        {
                            day += CountdownWidgetView.daysToNextYear(date, cur1, sdf1);
                        }
                        break;
                    default:
                        SimpleDateFormat sdf0 = new SimpleDateFormat("M-d");
                        String cur0 = TimeUtils.getNowString(sdf0);
                        day = TimeUtils.getTimeSpan(date, cur0, sdf0, TimeConstants.DAY);
                        if (day < 0)
                        {
                            day += CountdownWidgetView.daysToNextYear(date, cur0, sdf0);
                        }
                        break;
                }
                // This layout shows the count as plain text, with no font file. Example: with a
                // target of 2-14, on 2-10 the span is 4; on 2-14 itself it is 0, which is not
                // negative, so the widget shows 0 rather than a full year.
                views.setTextViewText(R.id.tvCountdown4Day, day + "");
                AppWidgetManager.getInstance(ctx).updateAppWidget(appWidgetId, views);
                return;
            }
            case 2:
            {
                SPUtils prefsStore = SettingsHolder.store;
                // countdown6 has its own keys but the same defaults as countdown4, so both show
                // the same countdown until one of them is set.
                String text = prefsStore.getString("key_countdown6_text", "\u8ddd\u79bb\u60c5\u4eba\u8282");
                String date = prefsStore.getString("key_countdown6_date", "");
                if (TextUtils.isEmpty(text))
                {
                    text = ctx.getString(R.string.case_lover);
                }
                if (TextUtils.isEmpty(date))
                {
                    date = "2-14";
                }
                // Today's date with the year, in dotted year.month.day form, set as plain text
                // apart from the count.
                String today = TimeUtils.getNowString(new SimpleDateFormat("yyyy.MM.dd"));
                views.setTextViewText(R.id.tvCountdown6Text, text);

                long day;
                switch (variant)
                {
                    case 0:
                        SimpleDateFormat sdf2 = new SimpleDateFormat("M-d");
                        String cur2 = TimeUtils.getNowString(sdf2);
                        day = TimeUtils.getTimeSpan(date, cur2, sdf2, TimeConstants.DAY);
                        if (day < 0)
                        {
                            day += CountdownWidgetView.daysToNextYear(date, cur2, sdf2);
                        }
                        break;
                    case 1:
                        SimpleDateFormat sdf4 = new SimpleDateFormat("M-d");
                        String cur4 = TimeUtils.getNowString(sdf4);
                        day = TimeUtils.getTimeSpan(date, cur4, sdf4, TimeConstants.DAY);
                        if (day < 0)
                        {
                            day += CountdownWidgetView.daysToNextYear(date, cur4, sdf4);
                        }
                        break;
                    case 2:
                        SimpleDateFormat sdf1 = new SimpleDateFormat("M-d");
                        String cur1 = TimeUtils.getNowString(sdf1);
                        day = TimeUtils.getTimeSpan(date, cur1, sdf1, TimeConstants.DAY);
                        if (day < 0)
                        {
                            day += CountdownWidgetView.daysToNextYear(date, cur1, sdf1);
                        }
                        break;
                    default:
                        SimpleDateFormat sdf0 = new SimpleDateFormat("M-d");
                        String cur0 = TimeUtils.getNowString(sdf0);
                        day = TimeUtils.getTimeSpan(date, cur0, sdf0, TimeConstants.DAY);
                        if (day < 0)
                        {
                            day += CountdownWidgetView.daysToNextYear(date, cur0, sdf0);
                        }
                        break;
                }
                // The count is drawn in black as an image at size 30 with the same asset font as
                // the countdown2 layout.
                views.setImageViewBitmap(R.id.tvCountdown6Day, BitmapUtil.text2BmpWithAssetFont(ctx, day + "", Color.BLACK, 30, "font/ziti5.ttf"));
                // The day unit comes from the case_day string and is drawn as its own smaller,
                // translucent image, so this id must also accept an image.
                views.setImageViewBitmap(R.id.tvCountdown6Unit, BitmapUtil.text2BmpWithAssetFont(ctx, ctx.getString(R.string.case_day), Color.parseColor("#50333333"), 12, "font/ziti5.ttf"));
                views.setTextViewText(R.id.tvCountdown6Date, today);
                AppWidgetManager.getInstance(ctx).updateAppWidget(appWidgetId, views);
                // Ends this branch so that control does not fall into the default branch and
                // overwrite ids with those of the countdown8 layout.
                return;
            }
            default:
            {
                SPUtils prefsStore = SettingsHolder.store;
                // Any variant other than 0 to 2 lands here and reads the countdown8 keys, with
                // 10-1 as the fallback date.
                String text = prefsStore.getString("key_countdown8_text", "\u8003\u79d1\u76ee\u4e8c");
                String date = prefsStore.getString("key_countdown8_date", "");
                if (TextUtils.isEmpty(text))
                {
                    text = ctx.getString(R.string.case_subject2);
                }
                if (TextUtils.isEmpty(date))
                {
                    date = "10-1";
                }
                views.setTextViewText(R.id.tvCountdown8Text, text);

                long day;
                // Variant can hold any value outside 0 to 2 here, so only the default arm runs; it
                // gives the same span as the others.
                switch (variant)
                {
                    case 0:
                        SimpleDateFormat sdf2 = new SimpleDateFormat("M-d");
                        String cur2 = TimeUtils.getNowString(sdf2);
                        day = TimeUtils.getTimeSpan(date, cur2, sdf2, TimeConstants.DAY);
                        if (day < 0)
                        {
                            day += CountdownWidgetView.daysToNextYear(date, cur2, sdf2);
                        }
                        break;
                    case 1:
                        SimpleDateFormat sdf4 = new SimpleDateFormat("M-d");
                        String cur4 = TimeUtils.getNowString(sdf4);
                        day = TimeUtils.getTimeSpan(date, cur4, sdf4, TimeConstants.DAY);
                        if (day < 0)
                        {
                            day += CountdownWidgetView.daysToNextYear(date, cur4, sdf4);
                        }
                        break;
                    case 2:
                        SimpleDateFormat sdf1 = new SimpleDateFormat("M-d");
                        String cur1 = TimeUtils.getNowString(sdf1);
                        day = TimeUtils.getTimeSpan(date, cur1, sdf1, TimeConstants.DAY);
                        if (day < 0)
                        {
                            day += CountdownWidgetView.daysToNextYear(date, cur1, sdf1);
                        }
                        break;
                    default:
                        SimpleDateFormat sdf0 = new SimpleDateFormat("M-d");
                        String cur0 = TimeUtils.getNowString(sdf0);
                        day = TimeUtils.getTimeSpan(date, cur0, sdf0, TimeConstants.DAY);
                        if (day < 0)
                        {
                            day += CountdownWidgetView.daysToNextYear(date, cur0, sdf0);
                        }
                        break;
                }
                // Count and unit both use a second asset font and the same opaque color, at sizes
                // 24 and 12.
                views.setImageViewBitmap(R.id.tvCountdown8Day, BitmapUtil.text2BmpWithAssetFont(ctx, day + "", Color.parseColor("#823C12"), 24, "font/ziti7.ttf"));
                views.setImageViewBitmap(R.id.tvCountdown8Unit, BitmapUtil.text2BmpWithAssetFont(ctx, ctx.getString(R.string.case_day), Color.parseColor("#823C12"), 12, "font/ziti7.ttf"));
                // Each of the four branches ends with one updateAppWidget call for this widget id,
                // so every call to updateViews sends exactly one update.
                AppWidgetManager.getInstance(ctx).updateAppWidget(appWidgetId, views);
                return;
            }
        }
    }
}
