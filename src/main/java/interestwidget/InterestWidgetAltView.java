/*
 * Each refreshView call builds a new RemoteViews for the style and sends it to this widget's id.
 * Styles 0 and 1 draw their text into bitmaps with an asset font and fixed colours, while the
 * default style shows its layout unchanged.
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
 * Interest widgets widget_interest2, 4 and 6; style 0 draws the wealth text, 1 the larger amount
 * and its unit, and any other value gets widget_interest6.
 */
public class InterestWidgetAltView extends ReceiverAppWidgetView {

    public final int style;

    public InterestWidgetAltView(int appWidgetId, int style) {
        super(appWidgetId);
        this.style = style;
    }

    @Override
    public void refreshView(Context context) {
        RemoteViews views;
        switch (style) {
            case 0:
                views = new RemoteViews(context.getPackageName(), R.layout.widget_interest2);
                // The wealth text is a string resource drawn at size 24, and no setting changes
                // its colour.
                views.setImageViewBitmap(R.id.ivInterest2Text, BitmapUtil.text2BmpWithAssetFont(context, context.getString(R.string.case_wealth), Color.parseColor("#E38232"), 24, "font/ziti1.otf"));
                break;
            case 1:
                views = new RemoteViews(context.getPackageName(), R.layout.widget_interest4);
                // Amount and unit share the colour and font but differ in size, 45 against 10.
                views.setImageViewBitmap(R.id.ivInterest4Amount, BitmapUtil.text2BmpWithAssetFont(context, "10", Color.parseColor("#FF443B"), 45, "font/ziti5.ttf"));
                views.setImageViewBitmap(R.id.ivInterest4Unit, BitmapUtil.text2BmpWithAssetFont(context, context.getString(R.string.case_rmb), Color.parseColor("#FF443B"), 10, "font/ziti5.ttf"));
                break;
            default:
                views = new RemoteViews(context.getPackageName(), R.layout.widget_interest6);
                break;
        }
        // This replaces the whole widget view.
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views);
    }
}
