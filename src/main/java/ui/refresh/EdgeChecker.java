package ui.refresh;

import android.graphics.PointF;
import android.view.View;

import util.ViewUtils;

/**
 * When next is set, checks are handed to it and this instance's bounds and strict are ignored.
 */
public class EdgeChecker {
    public EdgeChecker next;

    public boolean strict = true;

    public PointF bounds;

    public boolean canScrollUp(View target) {
        return next != null ? next.canScrollUp(target) : ViewUtils.canRefresh(target, bounds, strict);
    }

    public boolean canScrollDown(View target) {
        return next != null ? next.canScrollDown(target) : ViewUtils.canLoadMore(target, bounds);
    }
}
