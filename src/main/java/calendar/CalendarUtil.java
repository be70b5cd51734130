package calendar;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.Solar;

public class CalendarUtil {

    /**
     * Solar date {year, month, day} of a lunar date; a day past the month's end stands for its last
     * day, so 12-30 is New Year's Eve in a 29-day twelfth month too. isLeap is not needed.
     */
    public static int[] lunarToSolar(int year, int month, int day, boolean isLeap) {
        // Only the upper end of the day is clamped: day 30 in a 29-day month becomes 29. Days
        // below 1 pass through unchanged.
        Solar solar = Lunar.fromYmd(year, month, Math.min(day, LunarMonth.fromYm(year, month).getDayCount())).getSolar();
        // The month is 1-based, as Solar returns it, so January is 1.
        return new int[]{solar.getYear(), solar.getMonth(), solar.getDay()};
    }
}
