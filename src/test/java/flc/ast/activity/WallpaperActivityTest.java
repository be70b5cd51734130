/*
 * Taps WallpaperActivity's set-wallpaper button for file/red.png served by ResServerRule and waits
 * for the success toast. It then checks that WallpaperManager's shadow holds a system bitmap, and
 * that the latest dialog opened along the way is no longer showing.
 */
package flc.ast.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import data.store.WallpaperCollectManager;
import hfqz.aimh.tkap.R;
import server.ResServerRule;

@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest {

    @Rule
    public ResServerRule server = new ResServerRule();

    @Test
    public void setWallpaperHandsTheImageToWallpaperManagerAndClosesTheDialog() throws InterruptedException {
        // Clears the wallpaper collection and points blankj at this test's application before the
        // activity is built.
        DetailTests.collect(new WallpaperCollectManager());
        WallpaperActivity.sBean = DetailTests.bean("file/red.png");
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();

        DetailTests.click(activity.findViewById(R.id.tvSetWp));
        ResServerRule.idleUntil(() -> "Wallpaper set".equals(DetailTests.toast()));

        WallpaperManager manager = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(160, shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM).getHeight());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
