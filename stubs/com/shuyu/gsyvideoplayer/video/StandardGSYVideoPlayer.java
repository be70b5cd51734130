// Stand-in for GSYVideoPlayer's standard player view (not served by any registry): no decoding; it
// checks that the source can be fetched and reports preparation or a playback error to its callbacks.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;
import playback.PlayerCallbacks;
import stark.common.basic.net.StubHttp;

public class StandardGSYVideoPlayer extends FrameLayout {

    private final TextView mTitle;
    private final ImageView mBack;
    private final ImageView mFullscreen;
    private String mUrl;
    private PlayerCallbacks mCallbacks;
    private Disposable mLoading;

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setGravity(Gravity.CENTER);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        mBack = new ImageView(context);
        mBack.setBackgroundColor(Color.GRAY);
        addView(mBack, new LayoutParams(64, 64, Gravity.TOP | Gravity.START));
        mFullscreen = new ImageView(context);
        mFullscreen.setBackgroundColor(Color.GRAY);
        addView(mFullscreen, new LayoutParams(64, 64, Gravity.BOTTOM | Gravity.END));
    }

    /** The cache flag and folder are the real player's; this one reads the source once, uncached. */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        mUrl = url;
        mTitle.setText(title);
        return true;
    }

    public void setVideoAllCallBack(PlayerCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    public void startPlayLogic() {
        String url = mUrl;
        if (mCallbacks != null) {
            mCallbacks.onStartPrepared(url);
        }
        mLoading = Single.fromCallable(() -> {
            try (Response response = StubHttp.client().newCall(new Request.Builder().url(url).build()).execute()) {
                return response.isSuccessful();
            }
        }).onErrorReturnItem(false).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(ok -> {
                    if (mCallbacks == null) {
                        return;
                    }
                    if (ok) {
                        mCallbacks.onPrepared(url);
                    } else {
                        mCallbacks.onPlayError(url);
                    }
                });
    }

    public TextView getTitleTextView() {
        return mTitle;
    }

    public ImageView getBackButton() {
        return mBack;
    }

    public ImageView getFullscreenButton() {
        return mFullscreen;
    }

    /** Stops waiting for the source. */
    public void onVideoPause() {
        if (mLoading != null) {
            mLoading.dispose();
        }
    }

    /**
     * Unlike GSYVideoPlayer, which frees its media player here, this only cancels the pending
     * fetch and drops the callbacks, so a fetch that finishes later reaches no callback.
     */
    public void release() {
        onVideoPause();
        mCallbacks = null;
    }
}
