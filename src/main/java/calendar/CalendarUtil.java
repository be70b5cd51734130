package calendar;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

public class CalendarUtil {

    /**
     * Solar date {year, month, day} of a lunar date, counted in days from the lunar month's first
     * day, so a day past the month's end runs on into the next month. The day count does not need
     * isLeap.
     */
    public static int[] lunarToSolar(int year, int month, int day, boolean isLeap) {
        Solar solar = Lunar.fromYmd(year, month, 1).getSolar().next(day - 1);
        return new int[]{solar.getYear(), solar.getMonth(), solar.getDay()};
    }
}
