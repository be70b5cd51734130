package pickerlistener;

import android.view.View;

import java.util.Date;

/** Receives the confirmed date and the view that opened the picker. */
public interface TimeSelectListener {
    /**
     * Called only when the wheels' text parses as a date.
     */
    void onTimeSelect(Date date, View v);
}
