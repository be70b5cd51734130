/*
 * Builds FillerActivity through Robolectric's full create, start and resume cycle, and checks that
 * its layout was inflated by reading the tvFiller text.
 */
package com.sample.app.ui.filler;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.sample.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FillerActivityTest {

    @Test
    public void startsAndShowsItsLayout() {
        FillerActivity activity = Robolectric.buildActivity(FillerActivity.class).setup().get();

        TextView text = activity.findViewById(R.id.tvFiller);
        assertEquals("Filler", text.getText().toString());
    }
}
