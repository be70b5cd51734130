/*
 * Hosts the small-components fragment in a plain activity and checks its tab behaviour. Four tabs
 * each show one group of widget previews and hide the others. The calendar previews show today's
 * date and lunar date. Tapping a preview sets the editor's static selectors and starts the editor.
 * The widget view factory that the page registers also draws a pinned calendar widget.
 */
package flc.ast.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.nlf.calendar.Lunar;
import com.stark.appwidget.lib.AppWidgetAdder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import flc.ast.activity.WidgetActivity;
import flc.ast.databinding.FragmentSmallComponentsBinding;
import flc.ast.view.MyWidgetLong;
import hfqz.aimh.tkap.R;

@RunWith(RobolectricTestRunner.class)
public class SmallComponentsFragmentTest {

    @Test
    public void tabsSwitchGroupsTapOpensTheEditorAndPinnedWidgetsGetTheirView() {
        // The utility library needs the application before the fragment uses it.
        Utils.init(RuntimeEnvironment.getApplication());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SmallComponentsFragment fragment = new SmallComponentsFragment();
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        FragmentSmallComponentsBinding binding = FragmentSmallComponentsBinding.bind(fragment.getView());
        assertEquals(4, binding.tabLayout.getTabCount());
        assertEquals(View.VISIBLE, binding.includeTime.llRoot.getVisibility());

        // Tab index 2 hides the time group and shows the calendar group.
        binding.tabLayout.getTabAt(2).select();
        assertEquals(View.GONE, binding.includeTime.llRoot.getVisibility());
        assertEquals(View.VISIBLE, binding.includeCalender.llRoot.getVisibility());
        assertEquals(TimeUtils.date2String(new Date(), "yyyy.MM.dd"), binding.includeCalender.includeCalender1.tvDate.getText().toString());
        // The lunar preview is expected to match the calendar library's own text for today.
        assertEquals(new Lunar(new Date()).toString(), binding.includeCalender.includeCalender7.tvLunar.getText().toString());
        // This preview sets type 2 and widget 25 in the editor's static fields before starting it.
        binding.includeCalender.llIncludeCalender3.performClick();
        assertEquals(2, WidgetActivity.sType);
        assertEquals(25, WidgetActivity.selWidget);
        assertEquals(WidgetActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        binding.tabLayout.getTabAt(3).select();
        assertEquals(View.GONE, binding.includeCalender.llRoot.getVisibility());
        assertEquals(View.VISIBLE, binding.includeInterest.llRoot.getVisibility());

        // The factory registered by the page gives a pinned widget its view: today's date here.
        AppWidgetManager manager = AppWidgetManager.getInstance(activity);
        shadowOf(manager).setRequestPinAppWidgetSupported(true);
        // The pin request uses whatever view factory the page registered; idling lets the pin
        // callback run and create the view.
        AppWidgetAdder.getInstance().addAppWidget(R.layout.widget_calender2, MyWidgetLong.class);
        shadowOf(getMainLooper()).idle();
        int[] ids = manager.getAppWidgetIds(new ComponentName(activity, MyWidgetLong.class));
        View widget = shadowOf(manager).getViewFor(ids[0]);
        assertEquals(TimeUtils.date2String(new Date(), "yyyy.MM.dd"), ((TextView) widget.findViewById(R.id.tvCalender2Date)).getText().toString());
        // The adder is stopped and the widget deleted so that no pinned state carries into other
        // tests.
        AppWidgetAdder.getInstance().deInit();
        new MyWidgetLong().onDeleted(activity, ids);
    }
}
