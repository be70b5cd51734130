package app.picker;

import android.content.Context;

/** A popup holding the date wheels. */
public class DatePickerHost extends PopupView {

    /**
     * The constructor leaves this null; whoever creates the host must assign it.
     */
    public TimeWheels timeWheels;

    public DatePickerHost(Context context) {
        super(context);
    }
}
