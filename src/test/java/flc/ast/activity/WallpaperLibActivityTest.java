/*
 * Covers WallpaperLibActivity in call-show and wallpaper modes against ResServerRule. start sets
 * the static sIsCall and sIndex before setup, because the activity reads them to pick its title
 * and list. The second test pages with SmartRefreshLayout. It breaks the connection to the local
 * server, checks that a failed load-more toasts and keeps the data, then restores the connection
 * and checks that the next load-more fetches the missed page.
 */
package flc.ast.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import flc.ast.adapter.HomeAdapter;
import hfqz.aimh.tkap.R;
import server.ResServerRule;
import stark.common.basic.net.StubHttp;

@RunWith(RobolectricTestRunner.class)
public class WallpaperLibActivityTest {

    @Rule
    public ResServerRule server = new ResServerRule();

    private WallpaperLibActivity start(boolean isCall, int index) {
        WallpaperLibActivity.sIsCall = isCall;
        WallpaperLibActivity.sIndex = index;
        return Robolectric.buildActivity(WallpaperLibActivity.class).setup().get();
    }

    @Test
    public void callModeTakesTitleAndTagFromItsArraysAndOpensCallShow() throws Exception {
        // In call mode, index 2 is expected to give the "Anime" title and a list of five items.
        WallpaperLibActivity activity = start(true, 2);
        HomeAdapter adapter = (HomeAdapter) ((RecyclerView) activity.findViewById(R.id.rvList)).getAdapter();
        ResServerRule.idleUntil(() -> adapter.getData().size() == 5);

        assertEquals("Anime", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Anime girl", adapter.getItem(0).getName());
        assertTrue(adapter.callShow);
        activity.onItemClick(adapter, activity.findViewById(R.id.rvList), 1);
        assertSame(adapter.getItem(1), CallShowActivity.sBean);
        assertEquals(CallShowActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refreshLoadsPageZeroAFailedLoadMoreToastsAndTheNextAsksThatPageAgain() throws Exception {
        WallpaperLibActivity activity = start(false, 0);
        HomeAdapter adapter = (HomeAdapter) ((RecyclerView) activity.findViewById(R.id.rvList)).getAdapter();
        SmartRefreshLayout refreshLayout = activity.findViewById(R.id.refreshLayout);
        ResServerRule.idleUntil(() -> adapter.getData().size() == 12);
        assertEquals("Wallpapers", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("w01", adapter.getItem(0).getHashid());

        // Pointing http.proxyPort at port 1 makes new connections fail. Evicting StubHttp's pooled
        // connections forces the next request to open one rather than reuse a working socket.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        StubHttp.client().connectionPool().evictAll();
        // autoLoadMore returns false while the layout cannot start loading, so idleUntil keeps
        // retrying until a load-more actually begins.
        ResServerRule.idleUntil(refreshLayout::autoLoadMore);
        ResServerRule.idleUntil(() -> DetailTests.toast() != null);
        assertTrue(DetailTests.toast(), DetailTests.toast().contains("127.0.0.1:1"));
        // The failed page adds nothing, so the twelve items from page zero remain.
        assertEquals(12, adapter.getData().size());

        System.setProperty("http.proxyPort", port);
        ResServerRule.idleUntil(refreshLayout::autoLoadMore);
        // Reaching sixteen, with hashids w01 to w16 in order, shows the retried page is the one
        // that failed, and that no page was skipped or repeated.
        ResServerRule.idleUntil(() -> adapter.getData().size() >= 16);
        assertEquals(16, adapter.getData().size());
        for (int i = 0; i < 16; i++) {
            assertEquals(String.format("w%02d", i + 1), adapter.getItem(i).getHashid());
        }
        activity.onItemClick(adapter, refreshLayout, 0);
        assertSame(adapter.getItem(0), WallpaperActivity.sBean);
        assertEquals(WallpaperActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
