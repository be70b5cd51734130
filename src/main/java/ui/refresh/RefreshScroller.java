/*
 * Connects a scrolling content view to a pull-to-refresh layout. It reports whether refresh and
 * load-more may start, scrolls the content while an offset animation runs, and moves pinned views
 * as the layout is dragged. The constructor points contentView, rootView and anchorView at one
 * view; attachFixedViews then narrows contentView to the real scrolling child and can swap
 * anchorView for a FrameLayout that holds the pinned views. canRefresh and canLoadMore test
 * anchorView through edgeChecker and the two enable flags, which onCoordinatorUpdate overwrites.
 * startOffsetAnimation seeds lastOffset before onAnimationUpdate consumes it frame by frame.
 */
package ui.refresh;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingParent;
import androidx.legacy.widget.Space;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;

import java.util.LinkedList;

import api.RefreshBehavior;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.listener.CoordinatorLayoutListener;
import util.OffsetListener;
import com.scwang.smart.refresh.layout.util.SmartUtil;

public class RefreshScroller implements RefreshBehavior, CoordinatorLayoutListener, ValueAnimator.AnimatorUpdateListener {

    /**
     * Animated value seen on the previous frame; onAnimationUpdate scrolls by the difference from
     * it, so startOffsetAnimation seeds it with the starting offset.
     */
    public int lastOffset = 0;

    public boolean enableLoadMore = true;
    public boolean enableRefresh = true;

    /**
     * Default checker with no next link, so edge tests go straight to SmartUtil with null bounds
     * and strict mode on.
     */
    public EdgeChecker edgeChecker = new EdgeChecker();

    /**
     * 滚动视图，例如 列表、WebView
     */
    public View contentView;

    /**
     * 内容视图
     */
    public View rootView;

    /**
     * 锚视图，设置固定视图后会被替换为包裹它的 FrameLayout
     */
    public View anchorView;

    /**
     * Pinned views moved into the wrapper by attachFixedViews; these stay null when none were
     * given, and translateFixedViews moves them with the pull.
     */
    public View fixedTop;
    public View fixedBottom;

    /**
     * Returns this as the update listener only when the content can still scroll the way the
     * offset needs: a negative dy needs room downward, a positive dy needs room upward. Otherwise,
     * and also for dy 0 or a null content view, it returns null and leaves lastOffset untouched.
     * For dy = -100 with room below, lastOffset becomes -100, so an animator starting at -100
     * scrolls nothing on its first frame and then scrolls by each step toward its later values.
     */
    public ValueAnimator.AnimatorUpdateListener startOffsetAnimation(int dy) {
        if (contentView == null || dy == 0) {
            return null;
        }
        if (dy < 0 && contentView.canScrollVertically(1)) {
            lastOffset = dy;
            return this;
        } else if (dy > 0 && contentView.canScrollVertically(-1)) {
            lastOffset = dy;
            return this;
        }
        return null;
    }

    public void attachFixedViews(RefreshKernel kernel, View topFixedView, View bottomFixedView) {
        // Read once before the search; the AppBarLayout hookup below is skipped in the layout
        // editor.
        boolean isInEditMode = this.anchorView.isInEditMode();

        //寻找 ContentView
        View target = null;
        View content = this.anchorView;
        // Keeps searching deeper while the found view is only a nested-scrolling parent, so such a
        // container is passed through to the scrolling view inside it.
        while (target == null || (target instanceof NestedScrollingParent && !(target instanceof NestedScrollingChild))) {
            // On the first pass the starting view itself may qualify; later passes look only at
            // its descendants.
            boolean includeRootView = target == null;
            LinkedList<View> views = new LinkedList<>();
            views.add(content);
            View next = null;
            // Breadth-first search: the shallowest view that SmartUtil accepts as content wins,
            // and children are queued only for views that were rejected.
            while (views.size() > 0 && next == null) {
                View first = views.poll();
                if (first == null) {
                    continue;
                }
                if ((!includeRootView && first == content) || !SmartUtil.isContentView(first)) {
                    if (first instanceof ViewGroup) {
                        ViewGroup g = (ViewGroup)first;
                        for (int i = 0; i < g.getChildCount(); i++) {
                            views.add(g.getChildAt(i));
                        }
                    }
                    continue;
                }
                next = first;
            }
            // Nothing qualified, so the search falls back to the current view.
            if (next == null) {
                next = content;
            }
            // No deeper candidate was found; this ends the descent and keeps the loop from
            // repeating on the same view.
            if (next == target) {
                break;
            }
            content = target = next;

            //AppBarLayout
            try {
                // For a coordinator, nested scrolling is turned off on the refresh layout and an
                // OffsetListener is attached to every AppBarLayout child. A failure here is
                // printed and the search goes on.
                if (!isInEditMode && content instanceof CoordinatorLayout) {
                    ViewGroup parent = (ViewGroup)content;
                    kernel.getRefreshLayout().getLayout().setNestedScrollingEnabled(false);
                    int count = parent.getChildCount();
                    while (--count >= 0) {
                        View child = parent.getChildAt(count);
                        if (child instanceof AppBarLayout) {
                            ((AppBarLayout)child).addOnOffsetChangedListener(new OffsetListener(this));
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        if (target != null) {
            contentView = target;
        }

        // With at least one pinned view, anchorView is wrapped in a new FrameLayout that takes its
        // place as the refresh content, and each pinned view is moved into that wrapper above it.
        if (topFixedView != null || bottomFixedView != null) {
            fixedTop = topFixedView;
            fixedBottom = bottomFixedView;

            ViewGroup decorView = new FrameLayout(anchorView.getContext());
            ViewGroup contentParent;
            ViewGroup.LayoutParams contentLayoutParams;
            {
                contentParent = kernel.getRefreshLayout().getLayout();
                // The wrapper becomes the layout's refresh content. It gets the size the anchor now
                // has inside the wrapper, which is MATCH_PARENT both ways.
                contentParent.removeView(anchorView);
                decorView.addView(anchorView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                contentLayoutParams = anchorView.getLayoutParams();
            }

            kernel.getRefreshLayout().setRefreshContent(decorView, contentLayoutParams.width, contentLayoutParams.height);
            // From here on, canRefresh and canLoadMore test the wrapper instead of the original
            // anchor.
            anchorView = decorView;

            if (topFixedView != null) {
                topFixedView.setTag("fixed-top");
                // The pinned view must already sit in a parent ViewGroup. A Space with the same
                // params and the measured height takes its old slot, so that layout keeps the gap.
                // The same params object is then reused for the view in the wrapper at index 1,
                // above the anchor.
                ViewGroup.LayoutParams oldLayoutParams = topFixedView.getLayoutParams();
                ViewGroup parent = (ViewGroup)topFixedView.getParent();
                int index = parent.indexOfChild(topFixedView);
                parent.removeView(topFixedView);
                oldLayoutParams.height = SmartUtil.measureViewHeight(topFixedView);
                parent.addView(new Space(anchorView.getContext()), index, oldLayoutParams);
                decorView.addView(topFixedView, 1, oldLayoutParams);
            }

            if (bottomFixedView != null) {
                bottomFixedView.setTag("fixed-bottom");
                ViewGroup.LayoutParams oldLayoutParams = bottomFixedView.getLayoutParams();
                ViewGroup parent = (ViewGroup)bottomFixedView.getParent();
                int index = parent.indexOfChild(bottomFixedView);
                parent.removeView(bottomFixedView);
                // The copy is taken before the height is overwritten, so the pinned bottom view
                // keeps its original height setting while only the Space gets the measured pixel
                // height.
                FrameLayout.LayoutParams newLayoutParams = new FrameLayout.LayoutParams(oldLayoutParams);
                oldLayoutParams.height = SmartUtil.measureViewHeight(bottomFixedView);
                parent.addView(new Space(anchorView.getContext()), index, oldLayoutParams);
                newLayoutParams.gravity = Gravity.BOTTOM;
                // Index 1 puts it just above the anchor and pushes a pinned top view to index 2.
                decorView.addView(bottomFixedView, 1, newLayoutParams);
            }
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast sits outside the try, so the animator must produce Integer values; a float
        // animator would throw here.
        int value = (int)animation.getAnimatedValue();
        try {
            float scaleY = contentView.getScaleY();
            // The step in content pixels is the change since the last frame times scaleY. Example:
            // lastOffset -100, value -60 and scaleY 1 give a step of 40.
            final float dy = (value - lastOffset) * scaleY;
            // AbsListView moves its rows with scrollListBy; plain scrollBy would not scroll its
            // items.
            if (contentView instanceof AbsListView) {
                AbsListView absListView = (AbsListView)contentView;
                absListView.scrollListBy((int)dy);
            } else {
                contentView.scrollBy(0, (int)dy);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Updated even when scrolling threw, so the next frame's step is not inflated by a missed
        // one.
        lastOffset = value;
    }

    /**
     * All three views start as origin, so edge tests and scrolling target it until
     * attachFixedViews changes them.
     */
    public RefreshScroller(@NonNull View origin) {
        this.contentView = origin;
        this.rootView = origin;
        this.anchorView = origin;
    }

    @Override
    public boolean canRefresh() {
        return enableRefresh && edgeChecker.canScrollUp(anchorView);
    }

    @Override
    public boolean canLoadMore() {
        return enableLoadMore && edgeChecker.canScrollDown(anchorView);
    }

    /**
     * Overwrites both flags on each call, replacing any value set directly on the public fields.
     */
    @Override
    public void onCoordinatorUpdate(boolean enableRefresh, boolean enableLoadMore) {
        this.enableRefresh = enableRefresh;
        this.enableLoadMore = enableLoadMore;
    }

    /**
     * Hit-tests children from last to first, the reverse of drawing order, and returns the first
     * child under point. A ViewPager or a non-scrollable child is searched recursively, with point
     * shifted into its coordinates and restored afterwards, and that recursion yields def when
     * nothing inside it is hit. def is also returned for a non-ViewGroup or when no child contains
     * the point.
     */
    public View findTargetChild(View view, PointF point, View def) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup)view;
            View target;
            PointF tempPoint = new PointF();
            for (int i = group.getChildCount(); i > 0; ) {
                target = group.getChildAt(--i);
                if (SmartUtil.isTransformedTouchPointInView(group, target, point.x, point.y, tempPoint)) {
                    //ViewPager 和不可滚动的容器继续向下递归查找
                    if (target instanceof ViewPager || !SmartUtil.isScrollableView(target)) {
                        point.offset(tempPoint.x, tempPoint.y);
                        target = findTargetChild(target, point, def);
                        point.offset(-tempPoint.x, -tempPoint.y);
                    }
                    return target;
                }
            }
        }
        return def;
    }

    /**
     * tv and bv are view ids looked up in rootView, with -1 meaning none. A positive v moves a
     * found top view by v and holds rootView at 0; a negative v does the same for a found bottom
     * view; otherwise rootView itself moves by v. Example: v = 80 with the top id found gives top
     * 80, rootView 0, fixedTop 80 and fixedBottom 0; v = -50 with no ids gives rootView -50,
     * fixedTop 0 and fixedBottom -50.
     */
    public void translateFixedViews(int v, int tv, int bv) {
        boolean forceTranslateContentView = false;
        //移动 tv 和 bv
        if (tv != -1) {
            View topFixedView = rootView.findViewById(tv);
            if (topFixedView != null) {
                if (v > 0) {
                    forceTranslateContentView = true;
                    topFixedView.setTranslationY(v);
                } else if (topFixedView.getTranslationY() > 0) {
                    topFixedView.setTranslationY(0);
                }
            }
        }
        if (bv != -1) {
            View bottomFixedView = rootView.findViewById(bv);
            if (bottomFixedView != null) {
                if (v < 0) {
                    forceTranslateContentView = true;
                    bottomFixedView.setTranslationY(v);
                } else if (bottomFixedView.getTranslationY() < 0) {
                    bottomFixedView.setTranslationY(0);
                }
            }
        }
        if (!forceTranslateContentView) {
            rootView.setTranslationY(v);
        } else {
            rootView.setTranslationY(0);
        }
        // Views held in the wrapper follow only the pull toward their own side: fixedTop only
        // shifts down and fixedBottom only shifts up.
        if (fixedTop != null) {
            fixedTop.setTranslationY(Math.max(0, v));
        }
        if (fixedBottom != null) {
            fixedBottom.setTranslationY(Math.min(0, v));
        }
    }
}
