/*
 * Turns a picker selection into label text: parses the wheels' selected time and shows it,
 * reformatted, on the date label of the activity behind the select listener.
 */
package app.picker;

import android.widget.TextView;

import flc.ast.activity.WidgetActivity;

import listener.SelectionListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DatePickerListener implements SelectionListener {

    public final DatePickerHost host;

    @Override
    public void onSelection() {
        try {
            Date selectedDate = TimeWheels.dateFormat.parse(host.timeWheels.getSelectedTime());
            // Throws ClassCastException unless the configured select listener is a
            // WidgetActivity.DateSelectListener.
            TextView dateLabel = ((WidgetActivity.DateSelectListener) host.options.selectListener).activity.mTvSelDate;
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd EEEE", Locale.getDefault());
            dateLabel.setText(format.format(selectedDate));
        } catch (ParseException e) {
            // A parse failure leaves the label unchanged.
            e.printStackTrace();
        }
    }

    public DatePickerListener(DatePickerHost host) {
        this.host = host;
    }

}
