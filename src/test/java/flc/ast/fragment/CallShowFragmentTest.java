/*
 * Checks the call-show page on the home screen against the rule's resource server. One test waits
 * for the first nine items, checks their order, and then opens the item tapped last, handing the
 * bean to the call-show activity through its static field. The other clicks the shortcuts and
 * reads the activity each one started and the static mode flags it set. The widget adder is torn
 * down after each test because the home screen starts it.
 */
package flc.ast.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.stark.appwidget.lib.AppWidgetAdder;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import flc.ast.activity.CallShowActivity;
import flc.ast.activity.HomeActivity;
import flc.ast.activity.SearchActivity;
import flc.ast.activity.WallpaperLibActivity;
import flc.ast.adapter.HomeAdapter;
import hfqz.aimh.tkap.R;
import server.ResServerRule;

@RunWith(RobolectricTestRunner.class)
public class CallShowFragmentTest {

    @Rule
    public ResServerRule server = new ResServerRule();

    private HomeActivity activity;

    @Before
    public void startHome() {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** The widget gallery on the launcher starts the widget adder; later tests start it again. */
    @After
    public void tearDown() {
        AppWidgetAdder.getInstance().deInit();
    }

    private String clickAndGetStarted(int id) {
        activity.findViewById(id).performClick();
        // Each click is expected to start exactly one activity, whose class name is returned.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheServersFirstNineAndOpensTheTappedOne() throws Exception {
        RecyclerView list = activity.findViewById(R.id.rvCallShow);
        HomeAdapter adapter = (HomeAdapter) list.getAdapter();
        // The list fills after the server responds, so the test idles until all nine items are
        // present.
        ResServerRule.idleUntil(() -> adapter.getData().size() == 9);
        assertEquals("v01", adapter.getItem(0).getHashid());
        assertEquals("v09", adapter.getItem(8).getHashid());

        ((CallShowFragment) activity.getSupportFragmentManager().findFragmentById(R.id.flCallShow)).onItemClick(adapter, list, 8);
        // The tapped bean is passed by reference in a static field, so it must be the very same
        // object as the adapter's item.
        assertSame(adapter.getItem(8), CallShowActivity.sBean);
        assertEquals(CallShowActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shortcutsOpenTheLibraryInCallShowModeAndSearch() {
        // The flag is cleared first, so finding it true afterwards proves the click set it.
        WallpaperLibActivity.sIsCall = false;
        assertEquals(WallpaperLibActivity.class.getName(), clickAndGetStarted(R.id.ivTab2));
        // The tab shortcut opens the library at index 1, while the more button opens it at index
        // 3.
        assertEquals(1, WallpaperLibActivity.sIndex);
        assertTrue(WallpaperLibActivity.sIsCall);
        clickAndGetStarted(R.id.ivMore);
        assertEquals(3, WallpaperLibActivity.sIndex);
        // The flag is cleared so the search click must be the one that sets it.
        SearchActivity.sIsCall = false;
        assertEquals(SearchActivity.class.getName(), clickAndGetStarted(R.id.tvSearch));
        assertTrue(SearchActivity.sIsCall);
    }
}
