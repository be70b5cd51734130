/*
 * A final StateListDrawable subclass that adds no members or behaviour of its own.
 */
package app.titlebar;

import android.graphics.drawable.StateListDrawable;

public final class ColorStateDrawable extends StateListDrawable {
}
