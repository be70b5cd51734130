/*
 * A screen that plays one video, taken from the static sBean, and lets the user collect it, save
 * it to public storage, or download it privately and set it as the call-show video. Each button
 * tap sets mIsSet and starts a download. Both download paths report to the shared mCallback, and
 * its onComplete branches on mIsSet. The player calls back into this class, but only onPlayError
 * does anything. onPause and onDestroy pause and release the player.
 */
package flc.ast.activity;

import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;

import playback.PlayerCallbacks;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.stark.downloader.Downloader;
import com.stark.downloader.FailCause;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityCallShowBinding;

import hfqz.aimh.tkap.R;

import config.PlayerConfig;

import callshow.CallShowVideoTask;
import callshow.GrantedHandler;

import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.StkPermissionHelper;
import stark.common.basic.utils.UriUtil;
import stark.common.bean.StkResBean;

import data.store.CallShowCollectManager;

public class CallShowActivity extends BaseAc<ActivityCallShowBinding> implements PlayerCallbacks {

    /**
     * The caller must assign this before the screen starts, because initView, initData and both
     * downloads read it directly. A null value throws in initView.
     */
    public static StkResBean sBean;
    private StandardGSYVideoPlayer mVideoPlayer;
    /**
     * Decides which branch mCallback.onComplete takes. The tvSetWp tap sets it to true and the
     * tvDownload tap sets it to false. Since the callback is shared, the most recent tap decides
     * the outcome.
     */
    private boolean mIsSet;
    private CallShowCollectManager mManager;

    @Override
    public int onCreate() {
        return R.layout.activity_call_show;
    }

    @Override
    public void initView() {
        PlayerConfig.screenType = 4;
        mVideoPlayer = mDataBinding.videoPlayer;
        // The GSY setUp arguments are the URL, cache-while-playing enabled, no custom cache path,
        // and an empty title.
        mVideoPlayer.setUp(sBean.getUrl(), true, null, "");
        // Registering this class is what routes player events, such as onPlayError, back here.
        mVideoPlayer.setVideoAllCallBack(this);
        mVideoPlayer.startPlayLogic();
        mVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        mVideoPlayer.getBackButton().setVisibility(View.GONE);
        mVideoPlayer.getFullscreenButton().setVisibility(View.GONE);

        // Every listener is this class. onClick handles ivBack itself and passes every other view
        // to super.onClick.
        mDataBinding.ivBack.setOnClickListener(this);
        mDataBinding.tvSetWp.setOnClickListener(this);
        mDataBinding.tvPreview.setOnClickListener(this);
        mDataBinding.tvDownload.setOnClickListener(this);
        mDataBinding.tvCollect.setOnClickListener(this);
        mDataBinding.ivForeground.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Creates the shared manager on first use, so later screens reuse the same instance.
        if (CallShowCollectManager.instance == null) {
            CallShowCollectManager.instance = new CallShowCollectManager();
        }
        mManager = CallShowCollectManager.instance;
        // The collect button's selected state mirrors whether sBean is already stored in the
        // manager.
        mDataBinding.tvCollect.setSelected(mManager.isCollect(sBean));
    }

    private void checkPermissions() {
        // Only the granted path is handled. If permission is denied, nothing downloads and no
        // dialog appears.
        StkPermissionHelper.permission("stark.permission.ACCESS_IMAGE_VIDEO")
                .reqPermissionDesc(getString(R.string.req_storage_permission))
                .callback(new StkPermissionHelper.ACallback() {
                    @Override
                    public void onGranted() {
                        download();
                    }
                })
                .request();
    }

    private void download() {
        // This dialog stays open until mCallback's onComplete or onFail dismisses it.
        showDialog(getString(R.string.saving));
        Downloader.newTask(this)
                .url(sBean.getUrl())
                .saveToPublic(true)
                .fileName(System.currentTimeMillis() + ".mp4")
                .start(mCallback);
    }

    private void saveToPrivate() {
        // Sets neither saveToPublic nor fileName, so the downloader's defaults decide where the
        // file goes.
        showDialog(getString(R.string.handling));
        Downloader.newTask(this)
                .url(sBean.getUrl())
                .start(mCallback);
    }

    private final Downloader.ICallback mCallback = new Downloader.ICallback() {

        @Override
        public void onStart(int id) {
        }

        @Override
        public void onProgress(long current, long count, int percent) {
        }

        @Override
        public void onComplete(@NonNull Uri uri) {
            if (mIsSet) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    uri = Uri.parse(uri.toString().replace("downloads", "video/media"));
                    // Runs when the task finishes. It closes the progress dialog and shows a
                    // success or failure toast.
                    CallShowVideoTask.Callback resultCallback = success -> {
                        dismissDialog();
                        ToastUtils.showShort(success ? R.string.set_call_show_success : R.string.set_call_show_fail);
                    };
                    // A URI without the content scheme throws here, and the progress dialog is
                    // never dismissed.
                    if (!UriUtil.isContentSchemeUri(uri)) {
                        throw new RuntimeException("setCallShowVideo: the param uri must be a content schme uri.");
                    }
                    CallShowVideoTask task = new CallShowVideoTask(resultCallback, uri);
                    if (!PermissionUtils.isGrantedWriteSettings()) {
                        // Ask for the permission first, then run the task once granted
                        GrantedHandler handler = new GrantedHandler(task);
                        if (PermissionUtils.isGrantedWriteSettings()) {
                            handler.onGranted();
                        } else {
                            PermissionUtils.requestWriteSettings(handler);
                        }
                    } else {
                        // Write-settings permission is already held, so the task runs at once.
                        task.run(true);
                    }
                } else {
                    // Below API 23 the set path only closes the dialog and shows a not-supported
                    // toast.
                    dismissDialog();
                    ToastUtils.showShort(R.string.no_support_tips);
                }
            } else {
                // This is the public save path from tvDownload. It reports that the video went to
                // the system gallery.
                dismissDialog();
                ToastUtils.showShort(getText(R.string.save_sys_gallery_tip));
            }
        }

        @Override
        public void onFail(FailCause cause) {
            // Any download failure closes the dialog and shows the cause's text.
            dismissDialog();
            ToastUtils.showShort(cause.toString());
        }
    };

    @Override
    public void onClick(View v) {
        // Taps that FastClickUtil judges too fast are dropped entirely, including the back button.
        if (!FastClickUtil.isFastClick()) {
            if (v.getId() == R.id.ivBack) {
                onBackPressed();
            } else {
                super.onClick(v);
            }
        }
    }

    @Override
    public void onClickCallback(View view) {
        switch (view.getId()) {
            // ivForeground and tvPreview toggle each other. Preview hides the buttons and shows
            // the overlay, and tapping the overlay reverses that.
            case R.id.ivForeground:
                mDataBinding.llButtons.setVisibility(View.VISIBLE);
                mDataBinding.ivForeground.setVisibility(View.GONE);
                break;
            case R.id.tvCollect:
                // The selected state before the tap picks remove or add. The state is then re-read
                // from the manager, so the button reflects what the manager actually holds.
                if (mDataBinding.tvCollect.isSelected()) {
                    mManager.del(sBean);
                } else {
                    mManager.add(sBean);
                }
                mDataBinding.tvCollect.setSelected(mManager.isCollect(sBean));
                break;
            case R.id.tvDownload:
                // Cleared before the permission request, so the completed download takes the
                // public-save branch.
                mIsSet = false;
                checkPermissions();
                break;
            case R.id.tvPreview:
                mDataBinding.llButtons.setVisibility(View.GONE);
                mDataBinding.ivForeground.setVisibility(View.VISIBLE);
                break;
            case R.id.tvSetWp:
                // The set path skips the storage permission check and goes straight to the private
                // download.
                mIsSet = true;
                saveToPrivate();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStartPrepared(String url, Object... objects) {

    }

    @Override
    public void onPrepared(String url, Object... objects) {

    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {

    }

    @Override
    public void onClickStartError(String url, Object... objects) {

    }

    @Override
    public void onClickStop(String url, Object... objects) {

    }

    @Override
    public void onClickStopFullscreen(String url, Object... objects) {

    }

    @Override
    public void onClickResume(String url, Object... objects) {

    }

    @Override
    public void onClickResumeFullscreen(String url, Object... objects) {

    }

    @Override
    public void onClickSeekbar(String url, Object... objects) {

    }

    @Override
    public void onClickSeekbarFullscreen(String url, Object... objects) {

    }

    @Override
    public void onAutoComplete(String url, Object... objects) {

    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {

    }

    @Override
    public void onClickStartThumb(String url, Object... objects) {

    }

    @Override
    public void onClickBlank(String url, Object... objects) {

    }

    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {

    }

    @Override
    public void onPlayError(String url, Object... objects) {
        // The only player callback with behavior: a playback error shows a loading-failure toast.
        ToastUtils.showShort(R.string.video_loading_failure_text);
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {

    }

    public void onEnterSmallWidget(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekVolume(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekPosition(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekLight(String url, Object... objects) {

    }

    @Override
    public void onComplete(String url, Object... objects) {

    }

    @Override
    public void onQuitSmallWidget(String url, Object... objects) {

    }

    @Override
    public void onPause() {
        // Pauses playback when the screen leaves the foreground. The null check covers the case
        // where initView never ran.
        super.onPause();
        if (mVideoPlayer != null) {
            mVideoPlayer.onVideoPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoPlayer != null) {
            // Frees the player's resources when the screen is destroyed.
            mVideoPlayer.release();
        }
    }
}
