/*
 * Drives the widget editor screen in Robolectric. Each test sets the editor's static widget and
 * type selectors, builds the activity, and reads its views through the view binding of the content
 * root. Clicks go through a helper that advances the fake clock and drains the main looper before
 * and after, so animations finish and the click debouncer never swallows a tap. The tests cover
 * what a time widget saves to the settings store and what the pinned widget then draws, the
 * countdown name and date inputs with their toasts, the date picker overlay, and the refused
 * overlay permission path.
 */
package flc.ast.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.stark.appwidget.lib.AppWidgetAdder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Calendar;

import app.widget2.TimeWidgetView;
import data.store.SettingsHolder;
import flc.ast.databinding.ActivityWidgetBinding;
import flc.ast.view.MyWidgetShort;
import hfqz.aimh.tkap.R;
import stark.common.basic.utils.FastClickUtil;

@RunWith(RobolectricTestRunner.class)
public class WidgetActivityTest {

    /**
     * The binding, content root and controller are set by open and reused by the assertions and by
     * tearDown. Every test must call open, or tearDown would act on a null controller.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityWidgetBinding binding;
    private ViewGroup content;
    private ActivityController<WidgetActivity> controller;

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        // Saved widget settings are cleared so that values saved by one test cannot satisfy
        // another test's assertions.
        SettingsHolder.store.clear();
        // The click debouncer keeps its last click time across tests, whose clocks start again.
        ReflectionHelpers.setStaticField(FastClickUtil.class, "sLastClickTime", 0L);
    }

    /** Closing the editor stops the widget adder listening, as it does in the app. */
    @After
    public void tearDown() {
        controller.destroy();
    }

    /**
     * The static selectors are read when the activity is created, so they must be set before it is
     * built.
     */
    private void open(int widget, int type) {
        WidgetActivity.selWidget = widget;
        WidgetActivity.sType = type;
        controller = Robolectric.buildActivity(WidgetActivity.class).setup();
        WidgetActivity activity = controller.get();
        content = activity.findViewById(android.R.id.content);
        // The layout's root view is the first child of the content frame; overlays such as the
        // date picker are added after it.
        binding = ActivityWidgetBinding.bind(content.getChildAt(0));
        // Work posted during creation runs here, so the views hold their initial state before the
        // test touches them.
        shadowOf(getMainLooper()).idle();
    }

    /** Lets the animations and posted work run; spaces clicks past the debounce interval. */
    private static void settle() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        shadowOf(getMainLooper()).idle();
    }

    private static void click(View view) {
        settle();
        view.performClick();
        settle();
    }

    private static void clickItem(RecyclerView list, int position) {
        // The row must already be laid out; findViewHolderForAdapterPosition gives null for a
        // position that is not bound.
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Without the overlay permission blankj shows a system toast, its text in a view of its own. */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void timeWidgetSavesChosenColourBackgroundAndFrameAndTheAddedWidgetDrawsThem() {
        // Overlay permission and pin support are granted up front, so adding reaches the pin
        // request instead of the permission prompt.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(AppWidgetManager.getInstance(context)).setRequestPinAppWidgetSupported(true);
        int[] pinned = new int[1];
        // The listener builds the pinned widget's view and records its id in the array, because a
        // lambda can only write through a final reference.
        AppWidgetAdder.getInstance().setCreateAppWidgetViewListener((layout, id) -> new TimeWidgetView(pinned[0] = id, 0));
        open(1, 0);
        // Picking background row 2 and frame row 3 is expected to save time_3 and frame_4, as
        // asserted below. Picking text colour row 0 opens the colour dialog.
        clickItem(binding.rvBg, 2);
        clickItem(binding.rvFrame, 3);
        clickItem(binding.rvTextColor, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A drag from the red slider's start to its middle moves it halfway.
        SeekBar red = dialog.findViewById(R.id.sbRed);
        // The drag starts at the left padding, where the track begins. Half the width should give
        // roughly half of a 0 to 255 range, hence 128 with a tolerance of 2.
        red.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, red.getPaddingLeft(), 5, 0));
        red.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, red.getWidth() / 2f, 5, 0));
        assertEquals(128, red.getProgress(), 2);
        // Red 0x12, green 0x34 and blue 0x56 combine to #123456 once confirmed.
        red.setProgress(0x12);
        ((SeekBar) dialog.findViewById(R.id.sbGreen)).setProgress(0x34);
        ((SeekBar) dialog.findViewById(R.id.sbBlue)).setProgress(0x56);
        click(dialog.findViewById(R.id.tvConfirm));
        // The preview's date text takes the confirmed colour at once.
        assertEquals(Color.parseColor("#123456"), binding.time1.tvDate.getCurrentTextColor());
        click(binding.ivAdd);

        // Add stores the choices under the time1 keys. The colour is saved with an explicit opaque
        // alpha, "#FF123456", while reset later saves "#FFFFFF" with none.
        assertEquals(R.drawable.time_3, SettingsHolder.store.getInt("key_time1_bg"));
        assertEquals(R.drawable.frame_4, SettingsHolder.store.getInt("key_time1_frame"));
        assertEquals("#FF123456", SettingsHolder.store.getString("key_time1_color"));
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // The view built by the listener for the pinned id must show the same background, frame
        // and colour that were just saved.
        View widget = shadowOf(manager).getViewFor(pinned[0]);
        assertEquals(R.drawable.time_3, shadowOf(widget.findViewById(R.id.llTime1Bg).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.frame_4, shadowOf(widget.findViewById(R.id.rlTime1View).getBackground()).getCreatedFromResId());
        assertEquals(Color.parseColor("#123456"), ((TextView) widget.findViewById(R.id.tvTime1Date)).getCurrentTextColor());

        // Reset brings back the widget's own look, which the next add saves.
        click(binding.ivReset);
        click(binding.ivAdd);
        assertEquals(R.drawable.time_1, SettingsHolder.store.getInt("key_time1_bg"));
        assertEquals("#FFFFFF", SettingsHolder.store.getString("key_time1_color"));
        // Deleting through the provider removes the pinned widget's state.
        new MyWidgetShort().onDeleted(context, new int[]{pinned[0]});
    }

    /**
     * An empty name gives the name toast. Typing a ninth character is refused, leaving eight in
     * the field and in the preview title, with the length toast. With a name but no date, add asks
     * for a date.
     */
    @Test
    public void countdownNameRuleAndMissingInputsToast() {
        open(12, 1);
        binding.etName.setText("");
        click(binding.ivAdd);
        assertEquals(context.getString(R.string.please_input_event_name), toast());
        binding.etName.setText("12345678");
        binding.etName.setSelection(8);
        binding.etName.append("9");
        assertEquals("12345678", binding.etName.getText().toString());
        assertEquals("12345678", binding.countdown4.tvTitle.getText().toString());
        assertEquals(context.getString(R.string.max_title_name), toast());
        click(binding.ivAdd);
        assertEquals(context.getString(R.string.please_sel_event_date), toast());
    }

    @Test
    public void datePickerOpensOnceConfirmsIntoTheFieldAndCountAndClosesOnBackAndOutsideTouch() {
        open(12, 1);
        // Two taps show the picker once; a year up keeps the month and day, so the count is 0.
        click(binding.tvData);
        click(binding.tvData);
        // The picker is added to the content frame as a second child over the layout; two quick
        // taps must not add it twice.
        assertEquals(2, content.getChildCount());
        View picker = content.getChildAt(1);
        long now = SystemClock.uptimeMillis();
        View year = picker.findViewById(R.id.year);
        year.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
        // The drag upward by a sixth of the year column's height is expected to advance the year
        // by one, which the next assertion checks against today plus one year.
        year.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 100 - year.getHeight() / 6f, 0));
        Calendar next = Calendar.getInstance();
        next.add(Calendar.YEAR, 1);
        assertEquals(TimeUtils.date2String(next.getTime(), "yyyy-MM-dd EEEE"), ((TextView) picker.findViewById(R.id.tvSelDate)).getText().toString());
        click(picker.findViewById(R.id.tvConfirm));
        assertEquals(TimeUtils.date2String(next.getTime(), "yyyy年MM月dd日"), binding.tvData.getText().toString());
        // Same month and day one year on still counts as 0 days, so the count works from month and
        // day only.
        assertEquals("0", binding.countdown4.tvDays.getText().toString());
        // Confirming removes the picker from the content frame.
        assertNull(picker.getParent());

        ShadowSettings.setCanDrawOverlays(true);
        click(binding.ivAdd);
        // The countdown keeps its default name and stores only the month and day in "M-d" form,
        // without the year.
        assertEquals("距离情人节", SettingsHolder.store.getString("key_countdown4_text"));
        assertEquals(TimeUtils.date2String(next.getTime(), "M-d"), SettingsHolder.store.getString("key_countdown4_date"));

        // The back key and a touch outside the panel close it too; a touch over Back stays on the backdrop.
        click(binding.tvData);
        assertEquals(content, picker.getParent());
        // Back is sent to the picker itself and must detach it.
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        assertNull(picker.getParent());
        click(binding.tvData);
        assertEquals(content, picker.getParent());
        // A touch near the top-left corner, outside the picker's panel, closes it, and the
        // activity must not finish as a side effect.
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        settle();
        assertNull(picker.getParent());
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void refusedOverlayPermissionToasts() {
        // Overlay permission is not granted here, so add starts the permission request flow.
        open(17, 3);
        click(binding.ivAdd);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.getNextStartedActivity(); // the battery-optimization request, started after the permission one
        // The user comes back from the overlay settings without granting it.
        Robolectric.buildActivity(UtilsTransActivity.class, app.getNextStartedActivity()).setup().destroy();
        settle();
        // Destroying the permission activity without a grant leads to the no-permission toast.
        assertEquals(context.getString(R.string.permission_no_tips), toast());
    }
}
