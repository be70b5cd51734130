/*
 * Tests TxActivity's collect toggle and its save-to-gallery download against ResServerRule. start
 * clears the avatar collection and sets the static sBean before setup, since the activity reads it
 * when created. The checks look at stored collection state and at the content resolver's recorded
 * inserts, not only at the screen.
 */
package flc.ast.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import data.store.TxCollectManager;
import hfqz.aimh.tkap.R;
import server.ResServerRule;

@RunWith(RobolectricTestRunner.class)
public class TxActivityTest {

    @Rule
    public ResServerRule server = new ResServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private TxActivity start(String path) {
        DetailTests.collect(new TxCollectManager());
        TxActivity.sBean = DetailTests.bean(path);
        return Robolectric.buildActivity(TxActivity.class).setup().get();
    }

    @Test
    public void collectTogglesAndSurvivesANewManager() {
        View collect = start("a.jpg").findViewById(R.id.tvCollect);

        // A fresh TxCollectManager after each click checks that the collected state was kept, not
        // just the button's selected flag.
        DetailTests.click(collect);
        assertTrue(collect.isSelected());
        assertTrue(new TxCollectManager().isCollect(DetailTests.bean("a.jpg")));
        DetailTests.click(collect);
        assertFalse(collect.isSelected());
        assertFalse(new TxCollectManager().isCollect(DetailTests.bean("a.jpg")));
    }

    @Test
    public void saveAsksForTheMediaPermissionThenSavesToTheGallery() throws InterruptedException {
        TxActivity activity = start("file/red.png");
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());

        // Without media permissions, the first tap only opens the permission request activity and
        // inserts nothing.
        DetailTests.click(activity.findViewById(R.id.tvDownload));
        assertTrue(shadowOf(app).getNextStartedActivity().getComponent().getClassName().endsWith("UtilsTransActivity"));
        assertTrue(resolver.getInsertStatements().isEmpty());

        // Granting both media permissions lets the second tap download file/red.png and insert it
        // into MediaStore images.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        DetailTests.click(activity.findViewById(R.id.tvDownload));
        ResServerRule.idleUntil(() -> "Saved to the gallery".equals(DetailTests.toast()));
        ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        // The display name must end in .jpg although the source is a PNG, so the saved name does
        // not keep the source file's extension.
        assertTrue(insert.getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME).endsWith(".jpg"));
    }

    @Test
    public void failedDownloadToastsItsCause() throws InterruptedException {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        // file/missing.png is expected to answer 404, and the toast must carry that status code in
        // its text.
        DetailTests.click(start("file/missing.png").findViewById(R.id.tvDownload));

        ResServerRule.idleUntil(() -> DetailTests.toast() != null);
        assertEquals("Download failed: HTTP 404", DetailTests.toast());
    }
}
