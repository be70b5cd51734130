/*
 * Finds the three wheels in the given view, configures each one, and gives each a listener that
 * rebuilds the day wheel and then tells selectionListener. Positions are indices: the year minus
 * START_YEAR, Calendar's zero-based month, and the day minus one. setDate and getSelectedTime both
 * rely on this mapping.
 */
package app.picker;

import android.view.View;

import com.contrarywind.view.WheelView;

import hfqz.aimh.tkap.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import listener.SelectionListener;

/** The year, month and day wheels of a picker layout; the day wheel follows the month's length. */
public class TimeWheels {

    /** The form of getSelectedTime(). */
    public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private final WheelView wvYear;
    private final WheelView wvMonth;
    private final WheelView wvDay;
    public SelectionListener selectionListener;

    public TimeWheels(View view, boolean[] type, int itemsVisibleCount, boolean centerLabel) {
        wvYear = view.findViewById(R.id.year);
        wvMonth = view.findViewById(R.id.month);
        wvDay = view.findViewById(R.id.day);
        WheelView[] wheels = {wvYear, wvMonth, wvDay};
        int[] labels = {R.string.picker_year, R.string.picker_month, R.string.picker_day};
        for (int i = 0; i < wheels.length; i++) {
            // type holds one flag per wheel in year, month, day order, so it needs at least three
            // entries.
            wheels[i].setVisibility(type[i] ? View.VISIBLE : View.GONE);
            wheels[i].setItemsVisibleCount(itemsVisibleCount);
            wheels[i].isCenterLabel(centerLabel);
            WheelLabels.setLabelFromResource(view, labels[i], wheels[i]);
            wheels[i].setOnItemSelectedListener(index -> {
                updateDays();
                if (selectionListener != null) selectionListener.onSelection();
            });
        }
        WheelSetup.setNumericAdapter(START_YEAR, END_YEAR, wvYear);
        WheelSetup.setNumericAdapter(1, 12, wvMonth);
    }

    public void setDate(Calendar date) {
        // Index 124 stands for 2024. The month wheel's index 0 shows 1, which matches
        // Calendar.MONTH.
        wvYear.setCurrentItem(date.get(Calendar.YEAR) - START_YEAR);
        wvMonth.setCurrentItem(date.get(Calendar.MONTH));
        // The day list is rebuilt for the new month before the day index is set on it.
        updateDays();
        wvDay.setCurrentItem(date.get(Calendar.DAY_OF_MONTH) - 1);
    }

    /** Gives the day wheel the chosen month's days, keeping the day where the month has it. */
    private void updateDays() {
        Calendar month = Calendar.getInstance();
        // Drops the time fields so that only the date set below counts.
        month.clear();
        month.set(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
        int day = wvDay.getCurrentItem();
        // February 2024 gives 29 items and February 2023 gives 28.
        WheelSetup.setNumericAdapter(1, month.getActualMaximum(Calendar.DAY_OF_MONTH), wvDay);
        wvDay.setCurrentItem(day);
    }

    public String getSelectedTime() {
        // The fields are not zero-padded, as in 2024-3-5; dateFormat still parses this because
        // dashes separate them.
        return (START_YEAR + wvYear.getCurrentItem()) + "-" + (wvMonth.getCurrentItem() + 1) + "-" + (wvDay.getCurrentItem() + 1);
    }
}
