package flc.ast.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import data.store.TxCollectManager;
import hfqz.aimh.tkap.R;

@RunWith(RobolectricTestRunner.class)
public class TxActivityTest {

    @Test
    public void collectTogglesAndSurvivesANewManager() {
        DetailTests.collect(new TxCollectManager());
        TxActivity.sBean = DetailTests.bean("a.jpg");
        TxActivity activity = Robolectric.buildActivity(TxActivity.class).setup().get();
        View collect = activity.findViewById(R.id.tvCollect);

        DetailTests.click(collect);
        assertTrue(collect.isSelected());
        assertTrue(new TxCollectManager().isCollect(DetailTests.bean("a.jpg")));
        DetailTests.click(collect);
        assertFalse(collect.isSelected());
        assertFalse(new TxCollectManager().isCollect(DetailTests.bean("a.jpg")));
    }
}
