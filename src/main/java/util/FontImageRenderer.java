package util;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import stark.common.basic.utils.BitmapUtil;

/** Shows text drawn in an asset font as the image of an ImageView. */
public final class FontImageRenderer {

    /** color is a "#RRGGBB" or "#AARRGGBB" string, textSize in sp, fontPath under assets. */
    public static void render(String color, Context context, String text, float textSize, String fontPath, ImageView imageView) {
        // A colour string that cannot be parsed throws IllegalArgumentException before anything is
        // drawn.
        imageView.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(context, text, Color.parseColor(color), textSize, fontPath));
    }
}
