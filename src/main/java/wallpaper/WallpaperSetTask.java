/*
 * Opens the Uri through the application's content resolver in doBackground and passes the stream
 * to WallpaperManager, emitting true on success or false when an IOException is thrown. accept
 * then forwards that flag to the callback.
 */
package wallpaper;

import android.app.WallpaperManager;
import android.net.Uri;

import com.blankj.utilcode.util.Utils;

import java.io.IOException;
import java.io.InputStream;

import io.reactivex.rxjava3.core.ObservableEmitter;
import stark.common.basic.utils.RxUtil;

/** Sets the image behind a content Uri as the wallpaper on a worker thread. */
public class WallpaperSetTask implements RxUtil.Callback<Boolean> {

    private final Uri mUri;
    private final WallpaperSetCallback mCallback;

    public WallpaperSetTask(Uri uri, WallpaperSetCallback callback) {
        mUri = uri;
        mCallback = callback;
    }

    @Override
    public void doBackground(ObservableEmitter<Boolean> emitter) {
        // Try-with-resources closes the stream after setStream, whether or not it throws.
        try (InputStream in = Utils.getApp().getContentResolver().openInputStream(mUri)) {
            WallpaperManager.getInstance(Utils.getApp()).setStream(in);
            emitter.onNext(true);
        } catch (IOException e) {
            // Only IOException becomes false; any other exception escapes doBackground.
            emitter.onNext(false);
        }
    }

    @Override
    public void accept(Boolean success) {
        mCallback.onResult(success);
    }
}
