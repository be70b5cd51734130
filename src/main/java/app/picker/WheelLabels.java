/*
 * Sets a wheel's label to a string resource, resolved through the view's context.
 */
package app.picker;

import android.view.View;

import com.contrarywind.view.WheelView;

public final class WheelLabels {

    public static void setLabelFromResource(View view, int resId, WheelView wheel) {
        wheel.setLabel(view.getContext().getString(resId));
    }
}
