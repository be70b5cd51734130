/*
 * Checks that the wallpaper screen builds one tab per tag served by the rule's resource server,
 * and that each tab's page lists only items named after its own tag. The Cartoon page also has its
 * second page load fail once while the proxy port is broken. That load is then retried and
 * succeeds, appending exactly the next page. Last, the test checks that only the selected tab's
 * label gets a background.
 */
package flc.ast.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import flc.ast.adapter.TxAdapter;
import hfqz.aimh.tkap.R;
import server.ResServerRule;
import stark.common.basic.net.StubHttp;
import stark.common.bean.StkResBean;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTxActivityTest {

    @Rule
    public ResServerRule server = new ResServerRule();

    @Test
    public void buildsOneTabPerChildTagAndEachTabPagesItsOwnTag() throws Exception {
        WallpaperTxActivity activity = Robolectric.buildActivity(WallpaperTxActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // The tabs are filled asynchronously from the server's response, so the test idles until
        // all three exist before reading them.
        ResServerRule.idleUntil(() -> tabs.getTabCount() == 3);
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            String title = ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tvTab)).getText().toString();
            titles.add(title);
            // Each page fragment is looked up under the tag "f" plus its tab index; it may not be
            // attached yet, so the next line idles until its view exists.
            Fragment page = activity.getSupportFragmentManager().findFragmentByTag("f" + i);
            ResServerRule.idleUntil(() -> page != null && page.getView() != null);
            TxAdapter adapter = (TxAdapter) ((RecyclerView) page.getView().findViewById(R.id.rvTx)).getAdapter();
            ResServerRule.idleUntil(() -> adapter.getItemCount() > 0);
            if (title.equals("Cartoon")) {
                assertEquals(10, adapter.getItemCount());
                SmartRefreshLayout refreshLayout = page.getView().findViewById(R.id.refreshLayout);
                // The current proxy port is kept so it can be restored at the next step. Setting
                // it to 1 and evicting the pooled connections makes the next load-more request
                // open a new connection, which the test expects to fail with a toast.
                String port = System.getProperty("http.proxyPort");
                System.setProperty("http.proxyPort", "1");
                StubHttp.client().connectionPool().evictAll();
                ResServerRule.idleUntil(refreshLayout::autoLoadMore);
                ResServerRule.idleUntil(() -> DetailTests.toast() != null);
                // With the port restored, a second load-more must fetch the page that failed.
                System.setProperty("http.proxyPort", port);
                ResServerRule.idleUntil(refreshLayout::autoLoadMore);
                // 10 items from the first page plus 2 more gives 12. The item at index 10 being
                // "a11" shows the retry appended the next page rather than repeating the first.
                ResServerRule.idleUntil(() -> adapter.getItemCount() == 12);
                assertEquals("a11", adapter.getItem(10).getHashid());
            }
            // Every name starting with the tab's title shows that each page requested its own tag,
            // not a shared list.
            for (StkResBean bean : adapter.getData()) {
                assertTrue(bean.getName(), bean.getName().startsWith(title));
            }
        }
        assertEquals(new HashSet<>(Arrays.asList("Cartoon", "Cute", "Cool")), titles);

        // Selecting tab 1 must move the label background from tab 0 to tab 1.
        tabs.getTabAt(1).select();
        assertNull(tabs.getTabAt(0).getCustomView().findViewById(R.id.tvTab).getBackground());
        assertNotNull(tabs.getTabAt(1).getCustomView().findViewById(R.id.tvTab).getBackground());
    }
}
