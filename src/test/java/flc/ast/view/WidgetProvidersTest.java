/*
 * Pins each family of home-screen widget through the widget adder and checks what its view draws.
 * The pin helper sets the adder's view factory, records the id the factory receives, and returns
 * the view the widget manager shadow holds for that id. Redraw runs the provider's update for the
 * last pinned id, so settings changed in the store after pinning show up. The store is cleared
 * before each test. The adder is stopped and every pinned id is deleted after it, so later tests
 * start with no widgets.
 */
package flc.ast.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.stark.appwidget.lib.AppWidgetAdder;
import com.stark.appwidget.lib.BaseAppWidgetView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.function.IntFunction;

import app.widget.CalendarWidgetView;
import app.widget.countdown.CountdownWidgetAltView;
import app.widget.countdown.CountdownWidgetView;
import app.widget2.TimeWidgetUpdater;
import app.widget2.TimeWidgetView;
import data.store.SettingsHolder;
import hfqz.aimh.tkap.R;
import interestwidget.InterestWidgetAltView;
import interestwidget.InterestWidgetView;
import stark.common.basic.utils.BitmapUtil;

@RunWith(RobolectricTestRunner.class)
public class WidgetProvidersTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AppWidgetManager manager = AppWidgetManager.getInstance(context);
    /**
     * Every id pinned in a test is collected so tearDown can delete them all; pinnedId is the most
     * recent one, which redraw uses.
     */
    private final List<Integer> pinnedIds = new ArrayList<>();
    private int pinnedId;
    /**
     * The last provider pinned through is the one tearDown and redraw call, so a test must pin at
     * least once.
     */
    private AppWidgetProvider provider;

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        SettingsHolder.store.clear();
        shadowOf(manager).setRequestPinAppWidgetSupported(true);
        // The adder is started here because pin relies on it.
        AppWidgetAdder.getInstance().init();
    }

    @After
    public void tearDown() {
        AppWidgetAdder.getInstance().deInit();
        provider.onDeleted(context, pinnedIds.stream().mapToInt(Integer::intValue).toArray());
    }

    /** Pins a widget whose view the factory makes, as the widget editor adds one. */
    private View pin(AppWidgetProvider provider, int layout, IntFunction<BaseAppWidgetView> factory) {
        this.provider = provider;
        // The view factory receives the new widget's id, which is stored before the view is
        // created so the code after the pin can find it.
        AppWidgetAdder.getInstance().setCreateAppWidgetViewListener((l, id) -> factory.apply(pinnedId = id));
        AppWidgetAdder.getInstance().addAppWidget(layout, provider.getClass());
        // The pin completes through posted work, so the looper is drained before the view is read.
        shadowOf(Looper.getMainLooper()).idle();
        pinnedIds.add(pinnedId);
        return shadowOf(manager).getViewFor(pinnedId);
    }

    /** The launcher's update through the provider, after the settings changed. */
    private View redraw() {
        provider.onUpdate(context, manager, new int[]{pinnedId});
        return shadowOf(manager).getViewFor(pinnedId);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int background(View root, int id) {
        // Returns the drawable resource id the view's background was inflated from, to compare
        // with saved resource ids.
        return shadowOf(root.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void timeWidgetShowsNowInSavedColourBackgroundAndFrame() {
        View view = pin(new MyWidgetShort(), R.layout.widget_time5, id -> new TimeWidgetView(id, 2));
        // With nothing saved, the widget uses its default background.
        assertEquals(R.drawable.time_5_default, background(view, R.id.llTime5Bg));
        SettingsHolder.store.put("key_time5_color", "#FF0000");
        SettingsHolder.store.put("key_time5_bg", R.drawable.time_3);
        SettingsHolder.store.put("key_time5_frame", R.drawable.frame_4);
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm");
        // The minute can roll over between reading the time and drawing it, so both readings are
        // accepted.
        String before = TimeUtils.getNowString(hm);
        view = redraw();
        assertTrue(Arrays.asList(before, TimeUtils.getNowString(hm)).contains(text(view, R.id.tvTime5Time)));
        assertEquals(Color.RED, ((TextView) view.findViewById(R.id.tvTime5Time)).getCurrentTextColor());
        assertEquals(R.drawable.time_3, background(view, R.id.llTime5Bg));
        assertEquals(R.drawable.frame_4, background(view, R.id.rlTime5View));

        // Today's weekday label is the one lit.
        view = pin(new MyWidgetLong(), R.layout.widget_time2, id -> new TimeWidgetUpdater(id, 0));
        // The labels are ordered Sunday first, because DAY_OF_WEEK is 1 for Sunday; subtracting 1
        // gives indexes 0 to 6.
        int[] weekIds = {R.id.tvTime2Week7, R.id.tvTime2Week1, R.id.tvTime2Week2, R.id.tvTime2Week3,
                R.id.tvTime2Week4, R.id.tvTime2Week5, R.id.tvTime2Week6};
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        for (int i = 0; i < 7; i++) {
            int color = ((TextView) view.findViewById(weekIds[i])).getCurrentTextColor();
            assertEquals(i == today ? Color.WHITE : Color.parseColor("#50FFFFFF"), color);
        }
    }

    @Test
    public void countdownShowsSavedNameAndDaysRollingIntoNextYear() {
        SimpleDateFormat md = new SimpleDateFormat("M-d");
        SettingsHolder.store.put("key_countdown4_text", "Exam");
        // A saved date equal to today's month and day counts 0 days.
        SettingsHolder.store.put("key_countdown4_date", TimeUtils.getNowString(md));
        View view = pin(new MyWidgetLong(), R.layout.widget_countdown4, id -> new CountdownWidgetAltView(id, 1));
        assertEquals("Exam", text(view, R.id.tvCountdown4Text));
        assertEquals("0", text(view, R.id.tvCountdown4Day));

        // Yesterday's month and day has already passed, so the count rolls into next year. That
        // gives 364 or 365 depending on whether a leap day lies in between.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        SettingsHolder.store.put("key_countdown4_date", md.format(yesterday.getTime()));
        assertTrue(Arrays.asList("364", "365").contains(text(redraw(), R.id.tvCountdown4Day)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void countdownDefaultsToValentinesDayWhenNothingOrNothingUsableIsSaved() {
        View view = pin(new MyWidgetLong(), R.layout.widget_countdown4, id -> new CountdownWidgetAltView(id, 1));
        assertEquals("距离情人节", text(view, R.id.tvCountdown4Text));
        // The default count is kept to compare with the blank and "2-14" cases below.
        String days = text(view, R.id.tvCountdown4Day);

        // Empty name and date are not usable, so both fall back to the defaults. An explicit
        // "2-14" gives the same day count as the default date.
        SettingsHolder.store.put("key_countdown4_text", "");
        SettingsHolder.store.put("key_countdown4_date", "");
        view = redraw();
        assertEquals(context.getString(R.string.case_lover), text(view, R.id.tvCountdown4Text));
        assertEquals(days, text(view, R.id.tvCountdown4Day));
        SettingsHolder.store.put("key_countdown4_date", "2-14");
        assertEquals(days, text(redraw(), R.id.tvCountdown4Day));

        // New Year's Eve by default: the day before the next lunar New Year's Day.
        view = pin(new MyWidgetShort(), R.layout.widget_countdown3, id -> new CountdownWidgetView(id, 1));
        // The day count is drawn as a bitmap in an asset font, so it is compared pixel by pixel
        // with the same text rendered the same way; native graphics mode lets the bitmaps hold
        // real pixels.
        assertEquals("除夕还有", text(view, R.id.tvCountdown3Text));
        Bitmap days3 = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.tvCountdown3Day)).getDrawable()).getBitmap();
        // The eve is the solar date one day before lunar New Year's Day of the lunar year after
        // the current one.
        Solar eve = Lunar.fromYmd(new Lunar(new Date()).getYear() + 1, 1, 1).getSolar().next(-1);
        int toEve = eve.subtract(new Solar(new Date()));
        assertTrue(days3.sameAs(BitmapUtil.text2BmpWithAssetFont(context, String.valueOf(toEve), Color.BLACK, 40, "font/ziti4.otf")));
    }

    /** The clock read through TimeUtils is moved to 2027-12-13, then to 2028-02-20 in a leap year. */
    @Test
    @Config(instrumentedPackages = "com.blankj.utilcode.util.TimeUtils")
    public void countdownPastDateCountsOnlyTheLeapDayBetweenTodayAndNextYearsDate() {
        // From 2027-12-13, the default date 2028-02-14 is 18 + 31 + 14 = 63 days away.
        SystemClock.setCurrentTimeMillis(new GregorianCalendar(2027, Calendar.DECEMBER, 13, 12, 0).getTimeInMillis());
        View view = pin(new MyWidgetLong(), R.layout.widget_countdown4, id -> new CountdownWidgetAltView(id, 1));
        assertEquals("63", text(view, R.id.tvCountdown4Day));
        // 3-5 crosses the leap day: 18 + 31 + 29 + 5 = 83.
        SettingsHolder.store.put("key_countdown4_date", "3-5");
        assertEquals("83", text(redraw(), R.id.tvCountdown4Day));
        // On 2028-02-20, 2-14 has passed this year. 2029-02-14 is 366 - 6 = 360 days away, because
        // 2028-02-29 lies in between.
        SystemClock.setCurrentTimeMillis(new GregorianCalendar(2028, Calendar.FEBRUARY, 20, 12, 0).getTimeInMillis());
        SettingsHolder.store.put("key_countdown4_date", "2-14");
        assertEquals("360", text(redraw(), R.id.tvCountdown4Day));
    }

    @Test
    public void calendarShowsTodayAndLunarDate() {
        View view = pin(new MyWidgetShort(), R.layout.widget_calender1, id -> new CalendarWidgetView(id, 0));
        assertEquals(TimeUtils.date2String(new Date(), "yyyy.MM.dd"), text(view, R.id.tvCalender1Date));
        // A date change redraws the widget.
        ((TextView) view.findViewById(R.id.tvCalender1Date)).setText("");
        // The text is blanked first, so seeing the date again proves the date-changed broadcast
        // triggered a redraw.
        context.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TimeUtils.date2String(new Date(), "yyyy.MM.dd"), text(shadowOf(manager).getViewFor(pinnedId), R.id.tvCalender1Date));
        // An unknown style gets the default layout, which shows the lunar date.
        view = pin(new MyWidgetLong(), R.layout.widget_calender7, id -> new CalendarWidgetView(id, 9));
        // Style 9 matches no known style here, so the default layout's lunar text and weekday are
        // expected.
        assertEquals(new Lunar(new Date()).toString(), text(view, R.id.tvCalender7Month));
        assertEquals(TimeUtils.date2String(new Date(), "E"), text(view, R.id.tvCalender7Week));
    }

    @Test
    public void interestWidgetsDrawTheirLayouts() {
        // These widgets draw text as images, so the test only checks that each image view got a
        // drawable.
        View view = pin(new MyWidgetLong(), R.layout.widget_interest2, id -> new InterestWidgetAltView(id, 0));
        assertNotNull(((ImageView) view.findViewById(R.id.ivInterest2Text)).getDrawable());
        view = pin(new MyWidgetShort(), R.layout.widget_interest3, id -> new InterestWidgetView(id, 1));
        assertNotNull(((ImageView) view.findViewById(R.id.ivInterest3Amount)).getDrawable());
        assertNotNull(((ImageView) view.findViewById(R.id.ivInterest3Unit)).getDrawable());
    }

    @Test
    public void unknownStylesFallToTheDefaultLayouts() {
        // With style 9, the default time layout uses frame_1 as its background and draws its time
        // as an image.
        View view = pin(new MyWidgetLong(), R.layout.widget_time7, id -> new TimeWidgetView(id, 9));
        assertEquals(R.drawable.frame_1, background(view, R.id.llTime7Bg));
        assertNotNull(((ImageView) view.findViewById(R.id.tvTime7TimeS)).getDrawable());
        view = pin(new MyWidgetShort(), R.layout.widget_countdown8, id -> new CountdownWidgetAltView(id, 9));
        assertEquals("考科目二", text(view, R.id.tvCountdown8Text));
    }
}
