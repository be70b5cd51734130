/*
 * Drives MyCollectActivity's tabbed collection list. Each tab shows one collect manager's items,
 * and an edit mode lets rows be selected for the remove and save actions at the bottom.
 * Collections are seeded through DetailTests.collect before the activity starts, because the
 * activity reads them at setup. shown reads the list straight from the adapter's data.
 */
package flc.ast.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;

import java.util.ArrayList;
import java.util.List;

import data.store.CallShowCollectManager;
import data.store.TxCollectManager;
import data.store.WallpaperCollectManager;
import hfqz.aimh.tkap.R;
import server.ResServerRule;
import stark.common.bean.StkResBean;

@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {

    @Rule
    public ResServerRule server = new ResServerRule();

    private MyCollectActivity start() {
        MyCollectActivity activity = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        // Idling the main looper lets work the activity posted during setup finish before a test
        // reads the list.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static List<String> names(List<StkResBean> beans) {
        List<String> names = new ArrayList<>();
        for (StkResBean bean : beans) {
            names.add(bean.getName());
        }
        return names;
    }

    @SuppressWarnings("unchecked")
    private static List<StkResBean> shown(MyCollectActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rvCollect);
        return (List<StkResBean>) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    @Test
    public void eachTabShowsItsCollectionAndAnEmptyTabHidesEdit() {
        // As the asserted names show, tab 0 holds wallpapers, tab 1 avatars and tab 2 call shows.
        // The empty call-show tab must hide the edit icon with INVISIBLE, not GONE.
        DetailTests.collect(new WallpaperCollectManager(), "w1", "w2");
        DetailTests.collect(new TxCollectManager(), "t1");
        DetailTests.collect(new CallShowCollectManager());
        MyCollectActivity activity = start();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        View edit = activity.findViewById(R.id.ivEdit);

        assertEquals(List.of("w1", "w2"), names(shown(activity)));
        assertEquals(View.VISIBLE, edit.getVisibility());
        tabs.getTabAt(1).select();
        assertEquals(List.of("t1"), names(shown(activity)));
        tabs.getTabAt(2).select();
        assertTrue(shown(activity).isEmpty());
        assertEquals(View.INVISIBLE, edit.getVisibility());
    }

    /** The activity reads Robolectric's clock, which stands still, so both saves start in one millisecond. */
    @Test
    @Config(instrumentedPackages = "flc.ast.activity.MyCollectActivity")
    public void removingTwoAdjacentSelectedItemsRemovesBothAndCallShowsSaveAsVideosUnderTheirOwnNames() throws InterruptedException {
        // Selecting the first two of four entries tests the removal of neighbours: once the first
        // is gone, the second shifts into its index, and both must still go.
        CallShowCollectManager manager = new CallShowCollectManager();
        DetailTests.collect(manager, "c1", "c2", "file/red.mp4", "file/blue.mp4");
        MyCollectActivity activity = start();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Entering edit mode must make the llBottom bar visible before any rows are selected.
        DetailTests.click(activity.findViewById(R.id.ivEdit));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llBottom).getVisibility());
        RecyclerView list = activity.findViewById(R.id.rvCollect);
        // Idling again binds the rows, so findViewHolderForAdapterPosition finds holders for
        // positions 0 and 1.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(shown(activity).get(1).isSelected());

        // The remaining list is checked both in the adapter and through the manager, so what is
        // displayed and what is collected must agree.
        DetailTests.click(activity.findViewById(R.id.ivCancelCollect));

        assertEquals(List.of("file/red.mp4", "file/blue.mp4"), names(shown(activity)));
        assertEquals(List.of("file/red.mp4", "file/blue.mp4"), names(manager.getCollectList()));
        assertEquals(View.GONE, activity.findViewById(R.id.llBottom).getVisibility());

        // Media permissions are granted only now, so the save runs without opening a permission
        // request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        DetailTests.click(activity.findViewById(R.id.ivEdit));
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        DetailTests.click(activity.findViewById(R.id.ivSave));
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // Saving runs asynchronously; the wait ends once two MediaStore inserts are recorded, one
        // for each selected video.
        ResServerRule.idleUntil(() -> resolver.getInsertStatements().size() == 2);
        List<InsertStatement> saved = resolver.getInsertStatements();
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, saved.get(0).getUri());
        String name = MediaStore.MediaColumns.DISPLAY_NAME;
        // Both saves fall in the same millisecond, so distinct DISPLAY_NAME values show that each
        // name comes from its own item rather than from the time alone.
        assertNotEquals(saved.get(0).getContentValues().get(name), saved.get(1).getContentValues().get(name));
    }
}
