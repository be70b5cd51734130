/*
 * Exercises CallShowActivity's set-as-call-show button and its playback error path against the
 * local ResServerRule server. start empties the call-show collection and sets the static sBean the
 * activity reads, then builds the activity, so the bean is in place before setup runs.
 * Asynchronous work is awaited with ResServerRule.idleUntil rather than a single looper idle.
 */
package flc.ast.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.media.RingtoneManager;
import android.os.Process;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import data.store.CallShowCollectManager;
import hfqz.aimh.tkap.R;
import server.ResServerRule;

@RunWith(RobolectricTestRunner.class)
public class CallShowActivityTest {

    @Rule
    public ResServerRule server = new ResServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private CallShowActivity start(String path) {
        DetailTests.collect(new CallShowCollectManager());
        CallShowActivity.sBean = DetailTests.bean(path);
        return Robolectric.buildActivity(CallShowActivity.class).setup().get();
    }

    @Test
    public void setCallShowWithoutWriteSettingsAsksForIt() throws InterruptedException {
        // Denying OP_WRITE_SETTINGS means the click is expected to open blankj's
        // UtilsTransActivity to ask for the permission. The default ringtone must stay unset.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_ERRORED);
        DetailTests.click(start("file/red.mp4").findViewById(R.id.tvSetWp));

        ResServerRule.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(shadowOf(app).getNextStartedActivity().getComponent().getClassName().endsWith("UtilsTransActivity"));
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void setCallShowWithWriteSettingsSetsTheRingtone() throws InterruptedException {
        DetailTests.click(start("file/red.mp4").findViewById(R.id.tvSetWp));

        ResServerRule.idleUntil(() -> "Set as your call show".equals(DetailTests.toast()));
        assertTrue(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE).getPath().endsWith("/red.mp4"));
    }

    @Test
    public void playbackErrorReachesTheScreen() throws InterruptedException {
        // file/missing.mp4 is expected to fail to load. The test waits for any toast before
        // comparing its text, so it does not race the player's error callback.
        start("file/missing.mp4");

        ResServerRule.idleUntil(() -> DetailTests.toast() != null);
        assertEquals("The video could not be loaded", DetailTests.toast());
    }
}
