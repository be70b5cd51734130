/*
 * Gives a wheel a numeric adapter over the start-to-end range passed in.
 */
package app.picker;

import com.contrarywind.view.WheelView;

import adapter.NumericWheelAdapter;

public final class WheelSetup {

    public static void setNumericAdapter(int start, int end, WheelView wheel) {
        wheel.setAdapter(new NumericWheelAdapter(start, end));
    }
}
