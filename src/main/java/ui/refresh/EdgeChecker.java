/*
 * Tests whether a view can start a refresh or a load-more at its edge. A non-null next takes over
 * the call; otherwise SmartUtil decides using bounds, plus strict for load-more only.
 */
package ui.refresh;

import android.graphics.PointF;
import android.view.View;

import com.scwang.smart.refresh.layout.util.SmartUtil;

public class EdgeChecker {
    public EdgeChecker next;

    public boolean strict = true;

    public PointF bounds;

    public boolean canScrollUp(View target) {
        return next != null ? next.canScrollUp(target) : SmartUtil.canRefresh(target, bounds);
    }

    public boolean canScrollDown(View target) {
        return next != null ? next.canScrollDown(target) : SmartUtil.canLoadMore(target, bounds, strict);
    }
}
