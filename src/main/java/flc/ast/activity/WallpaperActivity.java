/*
 * Detail screen for the one wallpaper in the static sBean. It can toggle the wallpaper in
 * WallpaperCollectManager, save it to the gallery after a permission request, set it as the
 * wallpaper, or enter a preview mode that hides the buttons. Saving and setting both download
 * through the shared mCallback, and mIsSet, written just before each download starts, tells
 * onComplete which path to finish. The set path downloads without a public file name and passes
 * the resulting uri to WallpaperSetTask.
 */
package flc.ast.activity;

import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.stark.downloader.Downloader;
import com.stark.downloader.FailCause;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityWallpaperBinding;

import hfqz.aimh.tkap.R;

import wallpaper.WallpaperSetCallback;
import wallpaper.WallpaperSetTask;

import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.StkPermissionHelper;
import stark.common.bean.StkResBean;

import data.store.WallpaperCollectManager;

public class WallpaperActivity extends BaseAc<ActivityWallpaperBinding> {

    /**
     * Must be set by the caller before launch; initData reads it without a null check.
     */
    public static StkResBean sBean;
    // True when the download is for setting the wallpaper rather than saving to the gallery
    private boolean mIsSet;
    private WallpaperCollectManager mManager;

    @Override
    public int onCreate() {
        return R.layout.activity_wallpaper;
    }

    @Override
    public void initView() {
        mDataBinding.ivBack.setOnClickListener(this);
        mDataBinding.tvSetWp.setOnClickListener(this);
        mDataBinding.tvPreview.setOnClickListener(this);
        mDataBinding.tvDownload.setOnClickListener(this);
        mDataBinding.tvCollect.setOnClickListener(this);
        mDataBinding.ivForeground.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The manager is created only if no other screen has created it yet.
        if (WallpaperCollectManager.instance == null) {
            WallpaperCollectManager.instance = new WallpaperCollectManager();
        }
        mManager = WallpaperCollectManager.instance;

        Glide.with(this).load(sBean.getUrl()).into(mDataBinding.ivImage);
        mDataBinding.tvCollect.setSelected(mManager.isCollect(sBean));
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) return;
        int id = v.getId();
        if (id == R.id.ivBack) {
            onBackPressed();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onClickCallback(View v) {
        int id = v.getId();
        if (id == R.id.tvSetWp) {
            mIsSet = true;
            // Setting the wallpaper asks for no permission, unlike saving to the gallery.
            saveToPrivate();
        } else if (id == R.id.tvDownload) {
            mIsSet = false;
            checkPermissions();
        } else if (id == R.id.tvCollect) {
            // The button state is read back from the manager after the change instead of being
            // flipped.
            if (mDataBinding.tvCollect.isSelected()) {
                mManager.del(sBean);
            } else {
                mManager.add(sBean);
            }
            mDataBinding.tvCollect.setSelected(mManager.isCollect(sBean));
        } else if (id == R.id.ivForeground) {
            // Tapping the foreground overlay leaves preview mode and brings the buttons back;
            // tvPreview below does the reverse.
            mDataBinding.llButtons.setVisibility(View.VISIBLE);
            mDataBinding.ivForeground.setVisibility(View.GONE);
        } else if (id == R.id.tvPreview) {
            mDataBinding.llButtons.setVisibility(View.GONE);
            mDataBinding.ivForeground.setVisibility(View.VISIBLE);
        }
    }

    private void checkPermissions() {
        StkPermissionHelper.permission("stark.permission.ACCESS_IMAGE_VIDEO").reqPermissionDesc(getString(R.string.req_storage_permission))
                .callback(new StkPermissionHelper.ACallback() {
                    @Override
                    public void onGranted() {
                        download();
                    }
                }).request();
    }

    private void download() {
        showDialog(getString(R.string.saving));
        Downloader.newTask(this)
                .url(sBean.getUrl())
                .saveToPublic(true)
                .fileName(System.currentTimeMillis() + ".jpg")
                .start(mCallback);
    }

    private void saveToPrivate() {
        showDialog(getString(R.string.handling));
        // Without saveToPublic or a file name; the uri delivered to onComplete is what
        // WallpaperSetTask receives.
        Downloader.newTask(this)
                .url(sBean.getUrl())
                .start(mCallback);
    }

    private final Downloader.ICallback mCallback = new Downloader.ICallback() {
        @Override
        public void onStart(int taskId) {

        }

        @Override
        public void onComplete(@NonNull Uri uri) {
            // With a set request the loading dialog is replaced by a new message and the work
            // passes to WallpaperSetTask, whose result closes that dialog.
            if (mIsSet) {
                WallpaperSetCallback callback = new WallpaperSetCallback() {
                    @Override
                    public void onResult(boolean success) {
                        dismissDialog();
                        // This closes the second dialog opened in onComplete and toasts success or
                        // failure.
                        ToastUtils.showShort(success ? R.string.set_wp_success : R.string.set_wp_fail);
                    }
                };
                showDialog("设置壁纸中...");
                RxUtil.create(new WallpaperSetTask(uri, callback));
            } else {
                dismissDialog();
                ToastUtils.showShort(getText(R.string.save_sys_gallery_tip));
            }
        }

        @Override
        public void onProgress(long cur, long total, int progress) {

        }

        @Override
        public void onFail(FailCause failCause) {
            // Serves both paths: it closes whichever dialog is open and toasts the failure cause's
            // text.
            dismissDialog();
            ToastUtils.showShort(failCause.toString());
        }
    };
}
