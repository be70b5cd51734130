/*
 * Shows one image taken from the static sBean, lets the user toggle it in TxCollectManager and,
 * after permission, saves it to public storage. Every download reports through mCallback, which
 * closes the loading dialog and shows a toast for both success and failure.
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
import flc.ast.databinding.ActivityTxBinding;

import hfqz.aimh.tkap.R;

import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.StkPermissionHelper;
import stark.common.bean.StkResBean;

import data.store.TxCollectManager;

public class TxActivity extends BaseAc<ActivityTxBinding> {

    /**
     * The caller must set this before starting the screen; initData dereferences it without a null
     * check.
     */
    public static StkResBean sBean;
    private TxCollectManager mManager;

    @Override
    public int onCreate() {
        return R.layout.activity_tx;
    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.event1Container);
        getStartEvent5(mDataBinding.event5Container);
        mDataBinding.ivBack.setOnClickListener(this);
        mDataBinding.tvDownload.setOnClickListener(this);
        mDataBinding.tvCollect.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The manager is created only if no other screen has created it yet.
        if (TxCollectManager.instance == null) {
            TxCollectManager.instance = new TxCollectManager();
        }
        mManager = TxCollectManager.instance;

        Glide.with(this).load(sBean.getUrl()).into(mDataBinding.ivImage);
        // The collect button's selected state mirrors whether the manager holds this bean.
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
        if (id == R.id.tvDownload) {
            checkPermissions();
        } else if (id == R.id.tvCollect) {
            // After add or del, the button state is read back from the manager instead of being
            // flipped, so it always matches what the manager reports.
            if (mDataBinding.tvCollect.isSelected()) {
                mManager.del(sBean);
            } else {
                mManager.add(sBean);
            }
            mDataBinding.tvCollect.setSelected(mManager.isCollect(sBean));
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
        // Runs only after the permission grant, with the file named from the current time in
        // milliseconds plus .jpg.
        Downloader.newTask(this)
                .url(sBean.getUrl())
                .saveToPublic(true)
                .fileName(System.currentTimeMillis() + ".jpg")
                .start(mCallback);
    }

    /**
     * Both of its non-empty branches close the dialog opened by download.
     */
    private final Downloader.ICallback mCallback = new Downloader.ICallback() {
        @Override
        public void onStart(int taskId) {

        }

        @Override
        public void onComplete(@NonNull Uri uri) {
            dismissDialog();
            ToastUtils.showShort(getText(R.string.save_sys_gallery_tip));
        }

        @Override
        public void onProgress(long cur, long total, int progress) {

        }

        @Override
        public void onFail(FailCause failCause) {
            dismissDialog();
            ToastUtils.showShort(failCause.toString());
        }
    };
}
