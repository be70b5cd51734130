/*
 * Lists the user's collected items in three tabs, with one RecyclerView that switches between two
 * adapters. The selected tab decides everything: tab 1 uses mTxAdapter and TxCollectManager, and
 * the other tabs share mHomeAdapter with the wallpaper or call show manager. Edit mode adds a
 * selectable state; the chosen beans can be removed from their manager or downloaded to public
 * storage once permission is granted. Selection is kept in each bean's selected flag plus the
 * adapter's showSelection flag, and initState clears both. updateData reloads the list on resume,
 * on every tab change and after a removal.
 */
package flc.ast.activity;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.stark.downloader.Downloader;
import com.stark.downloader.FailCause;

import flc.ast.BaseAc;
import flc.ast.adapter.HomeAdapter;
import flc.ast.adapter.TxAdapter;
import flc.ast.databinding.ActivityMyCollectBinding;

import hfqz.aimh.tkap.R;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.StkPermissionHelper;
import stark.common.bean.StkResBean;

import data.store.CallShowCollectManager;
import data.store.TxCollectManager;
import data.store.WallpaperCollectManager;

public class MyCollectActivity extends BaseAc<ActivityMyCollectBinding> {

    /**
     * Serves tabs 0 and 2; its callShow flag, set in updateData, tells the two apart.
     */
    private HomeAdapter mHomeAdapter;
    private TxAdapter mTxAdapter;
    /**
     * These point at the static shared instances that the detail screens also use, so a collect
     * toggle made there shows up here after the onResume reload.
     */
    private WallpaperCollectManager mWallpaperCollectManager;
    private TxCollectManager mTxCollectManager;
    private CallShowCollectManager mCallShowCollectManager;

    @Override
    public int onCreate() {
        return R.layout.activity_my_collect;
    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.event1Container);
        mHomeAdapter = new HomeAdapter();
        mHomeAdapter.setOnItemClickListener(this);

        mTxAdapter = new TxAdapter();
        mTxAdapter.setOnItemClickListener(this);

        // Each manager is created here only if no other screen has created it yet.
        if (WallpaperCollectManager.instance == null) {
            WallpaperCollectManager.instance = new WallpaperCollectManager();
        }
        mWallpaperCollectManager = WallpaperCollectManager.instance;
        if (TxCollectManager.instance == null) {
            TxCollectManager.instance = new TxCollectManager();
        }
        mTxCollectManager = TxCollectManager.instance;
        if (CallShowCollectManager.instance == null) {
            CallShowCollectManager.instance = new CallShowCollectManager();
        }
        mCallShowCollectManager = CallShowCollectManager.instance;

        mDataBinding.ivBack.setOnClickListener(this);
        mDataBinding.ivEdit.setOnClickListener(this);
        mDataBinding.tvCancel.setOnClickListener(this);
        mDataBinding.ivCancelCollect.setOnClickListener(this);
        mDataBinding.ivSave.setOnClickListener(this);

        initTab();
    }

    @Override
    public void initData() {
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        if (adapter instanceof HomeAdapter) {
            StkResBean bean = mHomeAdapter.getItem(position);
            // In edit mode a tap only flips the bean's selected flag and redraws that one row;
            // because the flag lives on the bean, cancelCollect and download can find the
            // selection through getData.
            if (mHomeAdapter.showSelection) {
                bean.setSelected(!bean.isSelected());
                mHomeAdapter.notifyItemChanged(position);
            } else {
                // The same adapter serves wallpapers and call shows, and callShow (set in
                // updateData) decides which detail screen opens.
                boolean isCallShow = mHomeAdapter.callShow;
                if (!isCallShow) {
                    // The bean is handed over through a static field that the detail screen reads
                    // in its initData, so it has to be assigned before startActivity.
                    WallpaperActivity.sBean = bean;
                    startActivity(WallpaperActivity.class);
                } else {
                    CallShowActivity.sBean = bean;
                    startActivity(CallShowActivity.class);
                }
            }
        } else if (adapter instanceof TxAdapter) {
            StkResBean bean = mTxAdapter.getItem(position);
            if (mTxAdapter.showSelection) {
                bean.setSelected(!bean.isSelected());
                mTxAdapter.notifyItemChanged(position);
            } else {
                TxActivity.sBean = bean;
                startActivity(TxActivity.class);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the previous one are dropped before any handling.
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
        if (id == R.id.ivEdit) {
            editState();
        } else if (id == R.id.tvCancel) {
            initState();
        } else if (id == R.id.ivSave) {
            checkPermissions();
        } else if (id == R.id.ivCancelCollect) {
            cancelCollect();
        }
    }

    /**
     * Removes every selected bean from both the manager for the current tab and the adapter;
     * updateData then reloads from the manager and leaves edit mode.
     */
    private void cancelCollect() {
        // Tab 0: wallpapers, tab 1: tx images, tab 2: call shows
        int currentTab = mDataBinding.tabLayout.getSelectedTabPosition();
        if (currentTab == 1) {
            for (int i = 0; i < mTxAdapter.getData().size(); i++) {
                StkResBean bean = mTxAdapter.getData().get(i);
                if (bean.isSelected()) {
                    mTxCollectManager.del(bean);
                    // removeAt shifts the later items down, so i-- rechecks the same index. For
                    // example, with rows 0 and 1 both selected, row 0 is removed, the old row 1
                    // moves to index 0, and i returns to 0 so it is not skipped.
                    mTxAdapter.removeAt(i);
                    i--;
                }
            }
        } else {
            for (int i = 0; i < mHomeAdapter.getData().size(); i++) {
                StkResBean bean = mHomeAdapter.getData().get(i);
                if (bean.isSelected()) {
                    // On the shared adapter, tab 0 maps to the wallpaper manager and any other tab
                    // reaching this branch maps to the call show manager.
                    if (currentTab == 0) {
                        mWallpaperCollectManager.del(bean);
                    } else {
                        mCallShowCollectManager.del(bean);
                    }
                    mHomeAdapter.removeAt(i);
                    i--;
                }
            }
        }
        updateData();
    }

    private void checkPermissions() {
        // download runs only from onGranted; if permission is refused, no dialog appears and
        // nothing is saved.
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
        RxUtil.create(new RxUtil.Callback<Boolean>() {
            @Override
            public void doBackground(ObservableEmitter<Boolean> emitter) {
                // The tab and the selected beans are read inside doBackground, from the adapter
                // that the current tab uses.
                int currentTab = mDataBinding.tabLayout.getSelectedTabPosition();
                List<StkResBean> list = new ArrayList<>();
                if (currentTab == 1) {
                    for (StkResBean bean : mTxAdapter.getData()) {
                        if (bean.isSelected()) {
                            list.add(bean);
                        }
                    }
                } else {
                    for (StkResBean bean : mHomeAdapter.getData()) {
                        if (bean.isSelected()) {
                            list.add(bean);
                        }
                    }
                }

                // Each task is started with a callback that does nothing, and emitter.onNext runs
                // once every task has been started, so accept closes the dialog after the starts,
                // not after the files finish.
                for (StkResBean bean : list) {
                    // The file name is the current time in milliseconds and the bean's place in the
                    // list, so tasks created within the same millisecond get different names.
                    Downloader.newTask(mContext).url(bean.getUrl()).saveToPublic(true)
                            .fileName(System.currentTimeMillis() + "_" + list.indexOf(bean) + (currentTab == 2 ? ".mp4" : ".jpg"))
                            .start(new Downloader.ICallback() {
                                @Override
                                public void onStart(int taskId) {

                                }

                                @Override
                                public void onComplete(@NonNull Uri uri) {

                                }

                                @Override
                                public void onProgress(long cur, long total, int progress) {

                                }

                                @Override
                                public void onFail(FailCause failCause) {

                                }
                            });
                }
                emitter.onNext(true);
            }

            @Override
            public void accept(Boolean extra) {
                dismissDialog();
                // Ends edit mode and clears the selections once the tasks have been started.
                initState();
            }
        });
    }

    private void initTab() {
        // One custom tab view is made per array entry, and the array order gives the positions 0,
        // 1 and 2 that the rest of the class checks.
        String[] stringArray = getResources().getStringArray(R.array.a_m_c_tab);
        for (int i = 0; i < stringArray.length; i++) {
            TabLayout.Tab tab = mDataBinding.tabLayout.newTab();
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_tab, null);
            TextView textView = view.findViewById(R.id.tvTab);
            textView.setText(stringArray[i]);
            // TabLayout selects the first tab added before the listener below is attached, so
            // onTabSelected never fires for it; its highlight is set by hand here, and its data is
            // loaded by onResume.
            if (i == 0) {
                textView.setBackgroundResource(R.drawable.jxkxz);
            }
            tab.setCustomView(view);
            mDataBinding.tabLayout.addTab(tab);
        }
        mDataBinding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView textView = view.findViewById(R.id.tvTab);
                textView.setBackgroundResource(R.drawable.jxkxz);
                // Switching tabs highlights the new tab and reloads through updateData, which also
                // ends edit mode.
                updateData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView textView = view.findViewById(R.id.tvTab);
                // A background resource of 0 removes the highlight.
                textView.setBackgroundResource(0);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Only the adapter for the current tab enters selection mode, and the guard skips the full
     * rebind when it already is in that mode.
     */
    private void editState() {
        mDataBinding.ivEdit.setVisibility(View.INVISIBLE);
        mDataBinding.tvCancel.setVisibility(View.VISIBLE);
        mDataBinding.llBottom.setVisibility(View.VISIBLE);

        int currentTab = mDataBinding.tabLayout.getSelectedTabPosition();
        if (currentTab == 1) {
            if (!mTxAdapter.showSelection) {
                mTxAdapter.showSelection = true;
                // A full rebind lets every visible row redraw with its selection controls.
                mTxAdapter.notifyDataSetChanged();
            }
        } else {
            if (!mHomeAdapter.showSelection) {
                mHomeAdapter.showSelection = true;
                mHomeAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reverses editState for the adapter of the selected tab and clears every bean's selected
     * flag, so no old selection carries into the next edit.
     */
    private void initState() {
        mDataBinding.ivEdit.setVisibility(View.VISIBLE);
        mDataBinding.tvCancel.setVisibility(View.INVISIBLE);
        mDataBinding.llBottom.setVisibility(View.GONE);

        int currentTab = mDataBinding.tabLayout.getSelectedTabPosition();
        if (currentTab == 1) {
            if (mTxAdapter.showSelection) {
                mTxAdapter.showSelection = false;
                mTxAdapter.notifyDataSetChanged();
            }
            // The flags are reset only when the adapter is not showing its empty view.
            if (!mTxAdapter.hasEmptyView()) {
                for (StkResBean bean : mTxAdapter.getData()) {
                    bean.setSelected(false);
                }
            }
        } else {
            if (mHomeAdapter.showSelection) {
                mHomeAdapter.showSelection = false;
                mHomeAdapter.notifyDataSetChanged();
            }
            if (!mHomeAdapter.hasEmptyView()) {
                for (StkResBean bean : mHomeAdapter.getData()) {
                    bean.setSelected(false);
                }
            }
        }
    }

    private void updateData() {
        // Resets the controls and the now-selected tab's adapter before its list is reloaded; it
        // also makes ivEdit visible, so the empty checks below can hide it again.
        initState();
        int currentTab = mDataBinding.tabLayout.getSelectedTabPosition();
        if (currentTab == 1) {
            // Two columns for tab 1, three for the other tabs.
            mDataBinding.rvCollect.setLayoutManager(new GridLayoutManager(mContext, 2));
            mTxAdapter.setList(mTxCollectManager.getCollectList());
            mDataBinding.rvCollect.setAdapter(mTxAdapter);
            // The empty view is set after the list; when the list is empty, hasEmptyView is true
            // and the edit icon is hidden because there is nothing to select.
            mTxAdapter.setEmptyView(R.layout.layout_no_data2);
            if (mTxAdapter.hasEmptyView()) {
                mDataBinding.ivEdit.setVisibility(View.INVISIBLE);
            }
        } else {
            mDataBinding.rvCollect.setLayoutManager(new GridLayoutManager(mContext, 3));
            // With callShow true, taps on items open CallShowActivity instead of
            // WallpaperActivity.
            mHomeAdapter.setCallShow(currentTab == 2);
            mHomeAdapter.setList(currentTab == 0 ? mWallpaperCollectManager.getCollectList() : mCallShowCollectManager.getCollectList());
            mDataBinding.rvCollect.setAdapter(mHomeAdapter);
            mHomeAdapter.setEmptyView(R.layout.layout_no_data2);
            if (mHomeAdapter.hasEmptyView()) {
                mDataBinding.ivEdit.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The lists are reloaded on every resume, so collect changes made in the detail screens
        // are shown on return.
        updateData();
    }
}
