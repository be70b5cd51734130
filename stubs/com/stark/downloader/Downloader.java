// Stand-in for the maker's downloader library (not served by any registry): fetches a URL with the
// shared OkHttp client and saves it to the shared gallery (MediaStore) or to the app's own files.
package com.stark.downloader;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;
import stark.common.basic.net.StubHttp;

public class Downloader {

    private static final AtomicInteger sNextId = new AtomicInteger();

    public static Task newTask(Context context) {
        return new Task(context.getApplicationContext());
    }

    /** Called on the main thread. */
    public interface ICallback {
        void onStart(int id);

        void onProgress(long current, long count, int percent);

        void onComplete(@NonNull Uri uri);

        void onFail(FailCause cause);
    }

    /**
     * A public save with a file name goes to the shared Pictures or Movies (by the name's type) and
     * comes back as its MediaStore Uri; otherwise the file stays in the app's files, shared through
     * the app's FileProvider.
     */
    public static class Task {
        private final Context mContext;
        private final Scheduler mMain = AndroidSchedulers.mainThread();
        private String mUrl;
        private boolean mPublic;
        private String mFileName;

        Task(Context context) {
            mContext = context;
        }

        public Task url(String url) {
            mUrl = url;
            return this;
        }

        public Task saveToPublic(boolean savePublic) {
            mPublic = savePublic;
            return this;
        }

        public Task fileName(String fileName) {
            mFileName = fileName;
            return this;
        }

        public void start(ICallback callback) {
            int id = sNextId.incrementAndGet();
            mMain.scheduleDirect(() -> callback.onStart(id));
            Schedulers.io().scheduleDirect(() -> {
                try {
                    Uri uri = download(callback);
                    mMain.scheduleDirect(() -> callback.onComplete(uri));
                } catch (IOException | RuntimeException e) {
                    mMain.scheduleDirect(() -> callback.onFail(new FailCause("Download failed: " + e.getMessage())));
                }
            });
        }

        private Uri download(ICallback callback) throws IOException {
            try (Response response = StubHttp.client().newCall(new Request.Builder().url(mUrl).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                String name = mFileName != null ? mFileName : Uri.parse(mUrl).getLastPathSegment();
                ContentResolver resolver = mContext.getContentResolver();
                boolean toGallery = mPublic && mFileName != null;
                Uri uri;
                OutputStream out;
                if (toGallery) {
                    uri = insertMedia(resolver, name);
                    out = resolver.openOutputStream(uri);
                } else {
                    File file = new File(mContext.getFilesDir(), "saved/" + name);
                    file.getParentFile().mkdirs();
                    uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".files", file);
                    out = new FileOutputStream(file);
                }
                long count = response.body().contentLength();
                try (InputStream in = response.body().byteStream(); OutputStream o = out) {
                    byte[] buffer = new byte[8192];
                    long current = 0;
                    int percent = -1;
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        o.write(buffer, 0, n);
                        current += n;
                        int now = count > 0 ? (int) (current * 100 / count) : 0;
                        if (now != percent) {
                            percent = now;
                            long at = current;
                            mMain.scheduleDirect(() -> callback.onProgress(at, count, now));
                        }
                    }
                }
                if (toGallery && Build.VERSION.SDK_INT >= 29) {
                    ContentValues done = new ContentValues();
                    done.put(MediaStore.MediaColumns.IS_PENDING, 0);
                    resolver.update(uri, done, null, null);
                }
                return uri;
            }
        }

        private static Uri insertMedia(ContentResolver resolver, String name) throws IOException {
            String mime = URLConnection.guessContentTypeFromName(name);
            boolean video = mime != null && mime.startsWith("video/");
            String folder = video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES;
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
            if (Build.VERSION.SDK_INT >= 29) {
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
                values.put(MediaStore.MediaColumns.IS_PENDING, 1);
            } else {
                File dir = Environment.getExternalStoragePublicDirectory(folder);
                dir.mkdirs();
                values.put(MediaStore.MediaColumns.DATA, new File(dir, name).getPath());
            }
            Uri uri = resolver.insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                throw new IOException("the gallery refused " + name);
            }
            return uri;
        }
    }
}
