/*
 * Runs SearchActivity against ResServerRule for both call shows and wallpapers. search sets the
 * static sIsCall before building the activity, since the activity reads it at setup, then types
 * the keyword and taps search; results are awaited on the HomeAdapter. Item clicks go through
 * onItemClick directly and must hand the exact clicked bean to the detail screen's static sBean.
 */
package flc.ast.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import flc.ast.adapter.HomeAdapter;
import hfqz.aimh.tkap.R;
import server.ResServerRule;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Rule
    public ResServerRule server = new ResServerRule();

    private SearchActivity activity;
    private HomeAdapter adapter;

    private void search(boolean isCall, String keyword) {
        SearchActivity.sIsCall = isCall;
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        adapter = (HomeAdapter) ((RecyclerView) activity.findViewById(R.id.rvResult)).getAdapter();
        ((EditText) activity.findViewById(R.id.etKeyword)).setText(keyword);
        activity.findViewById(R.id.tvSearch).performClick();
    }

    @Test
    public void anEmptyKeywordIsNotSearched() throws Exception {
        // A keyword of only spaces must be rejected with a toast, leaving the adapter with zero
        // items.
        search(true, "  ");
        ResServerRule.idleUntil(() -> DetailTests.toast() != null);
        assertEquals("Enter a keyword", DetailTests.toast());
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void findsCallShowsByKeywordAndOpensTheCallShowDetail() throws Exception {
        // Upper-case CAT still matching "Space cat" shows the search ignores case, and exactly one
        // result is expected.
        search(true, "CAT");
        ResServerRule.idleUntil(() -> adapter.getItemCount() > 0);
        assertEquals(1, adapter.getItemCount());
        assertEquals("Space cat", adapter.getItem(0).getName());
        // The adapter's callShow flag must follow the mode chosen by sIsCall.
        assertTrue(adapter.callShow);
        activity.onItemClick(adapter, activity.findViewById(R.id.rvResult), 0);
        assertSame(adapter.getItem(0), CallShowActivity.sBean);
        assertEquals(CallShowActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void findsWallpapersByKeywordAndOpensTheWallpaperDetail() throws Exception {
        // With sIsCall false, the same search flow must open WallpaperActivity instead of
        // CallShowActivity.
        search(false, "sky");
        ResServerRule.idleUntil(() -> adapter.getItemCount() > 0);
        assertEquals("Blue sky", adapter.getItem(0).getName());
        activity.onItemClick(adapter, activity.findViewById(R.id.rvResult), 0);
        assertSame(adapter.getItem(0), WallpaperActivity.sBean);
        assertEquals(WallpaperActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
