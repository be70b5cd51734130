package callshow;

import android.media.RingtoneManager;
import android.net.Uri;

import com.blankj.utilcode.util.Utils;

/**
 * Sets a downloaded video as the default ringtone, so a call plays its sound. Writing that setting
 * needs the write-settings permission; without it the task only reports failure.
 */
public class CallShowVideoTask {

    public interface Callback {
        void onResult(boolean success);
    }

    private final Callback mCallback;
    private final Uri mUri;

    public CallShowVideoTask(Callback callback, Uri uri) {
        mCallback = callback;
        mUri = uri;
    }

    /**
     * The flag passed to the callback is the permission answer. It is not checked whether the
     * ringtone write took effect.
     */
    public void run(boolean granted) {
        if (granted) {
            // The setting is written through the application context, so the task holds no
            // activity.
            RingtoneManager.setActualDefaultRingtoneUri(Utils.getApp(), RingtoneManager.TYPE_RINGTONE, mUri);
        }
        mCallback.onResult(granted);
    }
}
