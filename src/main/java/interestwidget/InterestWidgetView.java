/*
 * Each refreshView call builds a new RemoteViews for the style and sends it to this widget's id.
 * Style 0 and the default style show their layouts unchanged.
 */
package interestwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Color;
import android.widget.RemoteViews;

import hfqz.aimh.tkap.R;

import app.widget.ReceiverAppWidgetView;

import stark.common.basic.utils.BitmapUtil;

/**
 * Interest widgets widget_interest1, 3 and 5; style 1 draws the amount and its unit, and any
 * value other than 0 or 1 gets widget_interest5.
 */
public class InterestWidgetView extends ReceiverAppWidgetView {

    public final int style;

    public InterestWidgetView(int appWidgetId, int style) {
        super(appWidgetId);
        this.style = style;
    }

    @Override
    public void refreshView(Context context) {
        RemoteViews views;
        switch (style) {
            case 0:
                views = new RemoteViews(context.getPackageName(), R.layout.widget_interest1);
                break;
            case 1:
                views = new RemoteViews(context.getPackageName(), R.layout.widget_interest3);
                // The amount text is fixed at 10 and drawn at size 24, smaller than the 45 used in
                // widget_interest4.
                views.setImageViewBitmap(R.id.ivInterest3Amount, BitmapUtil.text2BmpWithAssetFont(context, "10", Color.parseColor("#FF443B"), 24, "font/ziti5.ttf"));
                // The unit is a string resource in the same colour and font, at size 10.
                views.setImageViewBitmap(R.id.ivInterest3Unit, BitmapUtil.text2BmpWithAssetFont(context, context.getString(R.string.case_rmb), Color.parseColor("#FF443B"), 10, "font/ziti5.ttf"));
                break;
            default:
                views = new RemoteViews(context.getPackageName(), R.layout.widget_interest5);
                break;
        }
        // This replaces the whole widget view.
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views);
    }
}
