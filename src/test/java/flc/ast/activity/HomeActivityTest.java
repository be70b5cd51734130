/*
 * Starts HomeActivity and checks its visible entries and where they lead. The first test uses
 * native graphics and waits for nine call-show items and the first thumbnail. It then walks the
 * view tree collecting shown texts, prints them and draws the decor view into target/home.png. The
 * second test taps each entry and reads the next started activity from the shadow.
 */
package flc.ast.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.stark.appwidget.lib.AppWidgetAdder;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import hfqz.aimh.tkap.R;
import server.ResServerRule;

/** Also the start of the app: prints the texts on screen and saves target/home.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest {

    @Rule
    public ResServerRule server = new ResServerRule();

    /** The widget gallery on the launcher starts the widget adder; later tests start it again. */
    @After
    public void tearDown() {
        AppWidgetAdder.getInstance().deInit();
    }

    @Test
    public void launcherShowsTheCallShowPageAndEntries() throws Exception {
        // Resolving the package's launch intent proves HomeActivity is the launcher entry, not
        // merely that it can be built.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("hfqz.aimh.tkap");
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvCallShow);
        ResServerRule.idleUntil(() -> list.getAdapter().getItemCount() == 9);
        // Waiting for the first item's drawable keeps the screenshot from being taken before the
        // image has loaded.
        ResServerRule.idleUntil(() -> ((ImageView) list.getChildAt(0).findViewById(R.id.ivImage)).getDrawable() != null);

        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("On screen: " + texts);
        assertTrue(texts.containsAll(Arrays.asList("Wallpapers", "Avatars", "My collection", "Search call shows", "More")));
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes its size from the laid-out decor view; a zero width or height would
        // make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the test run's working directory, and FileOutputStream fails if
        // no target folder exists there.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }

    /**
     * Depth-first walk that adds the text of every shown, non-empty TextView. isShown also
     * excludes views inside hidden ancestors.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    @Test
    public void entriesOpenWallpapersAvatarsAndTheCollection() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Stale values are set first, so the checks after the click prove the wallpaper entry
        // resets sIsCall to false and sIndex to 0.
        WallpaperLibActivity.sIsCall = true;
        WallpaperLibActivity.sIndex = 2;
        activity.findViewById(R.id.tvWallpaper).performClick();
        assertEquals(WallpaperLibActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(WallpaperLibActivity.sIsCall);
        assertEquals(0, WallpaperLibActivity.sIndex);
        activity.findViewById(R.id.tvAvatar).performClick();
        assertEquals(WallpaperTxActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tvCollect).performClick();
        assertEquals(MyCollectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
