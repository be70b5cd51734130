package util;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.listener.CoordinatorLayoutListener;

/**
 * Turns an AppBarLayout offset into refresh (fully expanded) and load-more (fully collapsed) permission.
 */
public class OffsetListener implements AppBarLayout.OnOffsetChangedListener {
    private final CoordinatorLayoutListener listener;

    public OffsetListener(CoordinatorLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The offset is 0 when fully expanded and minus the range when collapsed; e.g. a range of
        // 300 at -300 gives 0, so load-more is allowed.
        listener.onCoordinatorUpdate(verticalOffset >= 0, appBarLayout.getTotalScrollRange() + verticalOffset <= 0);
    }
}
