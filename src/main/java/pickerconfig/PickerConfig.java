package pickerconfig;

import android.content.Context;
import android.view.ViewGroup;

import pickerlistener.CustomLayoutListener;
import pickerlistener.TimeChangeListener;
import pickerlistener.TimeSelectListener;

/** Options of a picker popup, filled in by the screen that opens it. */
public class PickerConfig {

    /** The kind of picker; 2 is the date and time picker. */
    public final int pickerType;
    /**
     * Must be an Activity, since the popup casts it to find the content view.
     */
    public Context context;
    public TimeSelectListener timeSelectListener;
    public TimeChangeListener timeChangeListener;
    /** When set, every wheel change updates the selection label through DatePickerListener. */
    public TimeChangeListener selectListener;
    public CustomLayoutListener customListener;
    /** The layout inflated into the popup; it holds the wheels year, month and day. */
    public int layoutRes;
    /** Which of year, month, day, hour, minute and second show; this picker has the first three. */
    public boolean[] type;
    /**
     * Number of rows each wheel shows.
     */
    public int itemsVisibleCount;
    /** True shows the unit label on the centre item only, false on every item. */
    public boolean centerLabel;
    /** The activity's content view the popup is added to. */
    public ViewGroup rootView;

    /**
     * Every other field is left for the caller; TimePickerPopup needs context, layoutRes, type and
     * customListener, and it overwrites rootView.
     */
    public PickerConfig(int pickerType) {
        this.pickerType = pickerType;
    }
}
