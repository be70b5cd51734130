/*
 * Tests RefreshScroller under Robolectric against real Android views. They cover how it finds the
 * scrolling child inside nested layouts, how its refresh and load-more edges follow the scroll
 * position, its flags, the edge checker chain and an AppBarLayout's offset, how fixed top and
 * bottom views move into a wrapper and are translated, and how its offset animation scrolls. Each
 * test builds views on its own Activity and shows them through show(), which can wrap them in a
 * SmartRefreshLayout. It then idles the main looper so layout and posted work have run before it
 * asserts. The last test runs a full refresh and then a load-more through SmartRefreshLayout with
 * HeaderView and FooterView.
 */
package ui.refresh;

import static android.os.Looper.getMainLooper;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RefreshScrollerTest {

    /**
     * JUnit makes a new test object for each test method, so every test gets its own Activity;
     * setup() takes it through create, start and resume.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Set by show() and read later by the tests that wrap, to compare sizes or to add a header and
     * footer.
     */
    private SmartRefreshLayout srl;

    /** Shows the view (inside a SmartRefreshLayout when wrapped) and returns that layout's kernel. */
    private RefreshKernel show(View content, boolean wrapped) {
        // A new layout is made even when the view is not wrapped, so that kernel belongs to a
        // layout that is never attached; the unwrapped callers ignore the return value.
        srl = new SmartRefreshLayout(activity);
        if (wrapped) srl.addView(content, MATCH_PARENT, MATCH_PARENT);
        activity.setContentView(wrapped ? srl : content);
        // Idling runs the layout pass and whatever is posted while the view attaches, so sizes and
        // scroll positions are real before any assertion.
        shadowOf(getMainLooper()).idle();
        // mKernel is a private field of SmartRefreshLayout, so it is read by reflection;
        // attachFixedViews takes this kernel.
        return ReflectionHelpers.getField(srl, "mKernel");
    }

    /**
     * Every row has the same text. 60 rows are more than the screen holds, so both ends of the
     * list can be reached, while 2 rows fit with no scrolling at all.
     */
    private ListView list(int count) {
        String[] items = new String[count];
        Arrays.fill(items, "item");
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        return list;
    }

    @Test
    public void findsTheListInsideNestedLayouts() {
        LinearLayout root = new LinearLayout(activity);
        FrameLayout frame = new FrameLayout(activity);
        ListView list = list(3);
        root.addView(new TextView(activity));
        frame.addView(list);
        root.addView(frame);
        // The ListView sits one level down, behind a TextView and inside a FrameLayout, so the
        // search must go past the first child and into nested groups.
        RefreshScroller scroller = new RefreshScroller(root);
        // With a null kernel the test expects no wrapper, so the anchor stays the root that was
        // passed in.
        scroller.attachFixedViews(null, null, null);
        assertSame(list, scroller.contentView);
        assertSame(root, scroller.anchorView);
    }

    @Test
    public void edgesFollowTheScrollPositionAndTheFlags() {
        ListView list = list(60);
        show(list, false);
        RefreshScroller scroller = new RefreshScroller(list);
        // At the top of 60 rows the test expects refresh to be allowed and load-more not; the
        // flags then switch each edge off by themselves.
        assertTrue(scroller.canRefresh());
        assertFalse(scroller.canLoadMore());
        scroller.enableRefresh = false;
        assertFalse(scroller.canRefresh());
        scroller.enableRefresh = true;
        // Selecting the last row scrolls to the bottom, and the idle lets the list lay out there
        // before the edges are read again.
        list.setSelection(59);
        shadowOf(getMainLooper()).idle();
        assertFalse(scroller.canRefresh());
        assertTrue(scroller.canLoadMore());
        scroller.enableLoadMore = false;
        assertFalse(scroller.canLoadMore());
    }

    @Test
    public void strictRulesLoadMoreOnAShortListAndNextTakesOver() {
        ListView list = list(2);
        show(list, false);
        RefreshScroller scroller = new RefreshScroller(list);
        // Two rows fit, so the list can scroll neither way. In strict mode the test expects
        // load-more to be allowed there, and without strict mode it expects only refresh.
        assertTrue(scroller.canLoadMore());
        scroller.edgeChecker.strict = false;
        assertFalse(scroller.canLoadMore());
        assertTrue(scroller.canRefresh());
        // The chained checker overrides only canScrollUp and answers false; the test then expects
        // refresh off and load-more on, so the chained answer takes over from the base checks.
        scroller.edgeChecker.next = new EdgeChecker() {
            @Override
            public boolean canScrollUp(View target) {
                return false;
            }
        };
        assertFalse(scroller.canRefresh());
        assertTrue(scroller.canLoadMore());
    }

    @Test
    public void appBarOffsetInCoordinatorTurnsEdgesOnAndOff() {
        CoordinatorLayout coordinator = new CoordinatorLayout(activity);
        AppBarLayout appBar = new AppBarLayout(activity);
        AppBarLayout.LayoutParams barParams = new AppBarLayout.LayoutParams(MATCH_PARENT, 100);
        // SCROLL_FLAG_SCROLL lets the 100 px bar collapse, and ScrollingViewBehavior lays the
        // RecyclerView out under it.
        barParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        appBar.addView(new View(activity), barParams);
        coordinator.addView(appBar, MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView recycler = new RecyclerView(activity);
        CoordinatorLayout.LayoutParams recyclerParams = new CoordinatorLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        recyclerParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        coordinator.addView(recycler, recyclerParams);
        // The coordinator is wrapped so that a real kernel exists for attachFixedViews.
        RefreshKernel kernel = show(coordinator, true);
        RefreshScroller scroller = new RefreshScroller(coordinator);
        scroller.attachFixedViews(kernel, null, null);
        assertSame(recycler, scroller.contentView);
        // With animate set to false the bar jumps straight to its end offset, so one idle is
        // enough to deliver the change. Collapsed, the test expects refresh off and load-more on;
        // expanded, the reverse.
        appBar.setExpanded(false, false);
        shadowOf(getMainLooper()).idle();
        assertFalse(scroller.enableRefresh);
        assertTrue(scroller.enableLoadMore);
        appBar.setExpanded(true, false);
        shadowOf(getMainLooper()).idle();
        assertTrue(scroller.enableRefresh);
        assertFalse(scroller.enableLoadMore);
    }

    @Test
    public void fixedViewsMoveIntoTheLaidOutWrapperTakeTapsAndEachMovesOnlyItsOwnWay() {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView top = new TextView(activity), bottom = new TextView(activity), label = new TextView(activity);
        // Id 7 is passed to translateFixedViews below, so this label can be moved in place of the
        // content.
        label.setId(7);
        ListView list = list(60);
        content.addView(top, MATCH_PARENT, 40);
        content.addView(label);
        // Height 0 with weight 1 gives the list whatever height the other children leave.
        content.addView(list, new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1));
        content.addView(bottom, MATCH_PARENT, 40);
        RefreshKernel kernel = show(content, true);
        RefreshScroller scroller = new RefreshScroller(content);
        // The test expects a wrapper placed between srl and the content, holding top and bottom,
        // and Space views left at index 0 and 3 of the content so the label and the list keep
        // their positions.
        scroller.attachFixedViews(kernel, top, bottom);
        ViewGroup wrapper = (ViewGroup) scroller.anchorView;
        assertSame(srl, wrapper.getParent());
        assertSame(wrapper, content.getParent());
        assertSame(wrapper, top.getParent());
        assertSame(wrapper, bottom.getParent());
        assertTrue(content.getChildAt(0) instanceof Space && content.getChildAt(3) instanceof Space);
        assertSame(list, scroller.contentView);
        List<String> taps = new ArrayList<>();
        // The listener is set after the move, so the tap below must reach top in its new parent.
        top.setOnClickListener(v -> taps.add("top"));
        shadowOf(getMainLooper()).idle();
        assertEquals(srl.getHeight(), wrapper.getHeight());
        assertEquals(40, top.getHeight());
        assertEquals(40, bottom.getHeight());
        // Worked example: if srl were 640 px tall and the label 19 px, the list would get 640 - 80
        // - 19 = 541 px, the 80 being the two 40 px bars.
        assertEquals(srl.getHeight() - 80 - label.getHeight(), list.getHeight());
        int[] at = new int[2];
        top.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events go through the decor view at 5 px inside top's window position, so the
            // tap has to get past the refresh layout and the wrapper to reach top.
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 5, at[1] + 5, 0));
        }
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("top"), taps);
        list.setSelection(59);
        shadowOf(getMainLooper()).idle();
        // Even with the list at its last row the test expects refresh to be allowed until bounds
        // is set.
        assertTrue(scroller.canRefresh());
        // This point lies 10 px below the list's top, inside the list, and the test expects
        // refresh off once bounds is set there.
        scroller.edgeChecker.bounds = new PointF(5, list.getTop() + 10);
        assertFalse(scroller.canRefresh());

        // A positive 30 moves top and the content down and leaves bottom alone; a negative 20 then
        // moves only bottom and puts top back to 0, so each fixed view follows only its own
        // direction.
        scroller.translateFixedViews(30, -1, -1);
        assertEquals(30, top.getTranslationY(), 0);
        assertEquals(0, bottom.getTranslationY(), 0);
        assertEquals(30, content.getTranslationY(), 0);
        scroller.translateFixedViews(-20, -1, -1);
        assertEquals(0, top.getTranslationY(), 0);
        assertEquals(-20, bottom.getTranslationY(), 0);

        // With id 7 the label takes the positive translation and the content stays at 0; the
        // negative call then puts the label back and moves the content to -10.
        scroller.translateFixedViews(40, 7, -1);
        assertEquals(40, label.getTranslationY(), 0);
        assertEquals(0, content.getTranslationY(), 0);
        scroller.translateFixedViews(-10, 7, -1);
        assertEquals(0, label.getTranslationY(), 0);
        assertEquals(-10, content.getTranslationY(), 0);
    }

    @Test
    public void animationScrollsByTheDifference() {
        ScrollView scroll = new ScrollView(activity);
        View tall = new View(activity);
        // A 2000 px child gives the ScrollView room to scroll down.
        tall.setMinimumHeight(2000);
        scroll.addView(tall);
        show(scroll, false);
        RefreshScroller scroller = new RefreshScroller(scroll);
        // The test expects no listener for a positive start offset.
        assertNull(scroller.startOffsetAnimation(10));
        ValueAnimator animator = ValueAnimator.ofInt(-10, 90);
        // A null interpolator makes ValueAnimator run linearly, so fractions map straight to
        // values.
        animator.setInterpolator(null);
        animator.addUpdateListener(scroller.startOffsetAnimation(-10));
        // At half the run the value is 40, and the scroll is 40 - (-10) = 50; at the end it is 90
        // - (-10) = 100. The view scrolls by how far the value has moved from the start.
        animator.setCurrentFraction(0.5f);
        assertEquals(50, scroll.getScrollY());
        animator.setCurrentFraction(1f);
        assertEquals(100, scroll.getScrollY());
    }

    @Test
    public void wrappedViewsServeAsHeaderAndFooter() {
        TextView headerText = new TextView(activity), footerText = new TextView(activity);
        show(list(60), true);
        srl.setRefreshHeader(new HeaderView(headerText));
        srl.setRefreshFooter(new FooterView(footerText));
        List<String> calls = new ArrayList<>();
        srl.setOnRefreshListener(layout -> calls.add("refresh"));
        srl.setOnLoadMoreListener(layout -> calls.add("more"));
        shadowOf(getMainLooper()).idle();
        // The test expects the header and footer views to become direct children of srl, not of
        // the wrapping views.
        assertSame(srl, headerText.getParent());
        assertSame(srl, footerText.getParent());
        assertTrue(srl.autoRefresh());
        // idleFor moves the main looper's clock forward, so the layout's animations and delayed
        // posts finish before the state is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(RefreshState.Refreshing, srl.getState());
        // A delay of 0 ends the refresh at once, so autoLoadMore can start after the next idle.
        srl.finishRefresh(0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(srl.autoLoadMore());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(RefreshState.Loading, srl.getState());
        // The list shows both listeners ran once each, refresh first.
        assertEquals(Arrays.asList("refresh", "more"), calls);
    }
}
