/*
 * Shows one tag's resources as a paged three-column grid and opens the tapped item in a detail
 * screen. The static sIsCall and sIndex are read in initView and getData, so they are set before
 * the activity starts. initData wires the refresh layout, whose callbacks move the page counter
 * and call getData. getData fetches 12 items of that page for the chosen hash id, and the reply
 * either replaces or extends the adapter's list. A tapped item is handed over through the target
 * activity's static sBean field before that activity is started.
 */
package flc.ast.activity;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import app.net.RequestResultCallback;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import flc.ast.BaseAc;
import flc.ast.adapter.HomeAdapter;
import flc.ast.databinding.ActivityWallpaperLibBinding;

import hfqz.aimh.tkap.R;

import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.footer.ClassicsFooter;

import stark.common.api.StkResApi;
import stark.common.basic.utils.FastClickUtil;
import stark.common.bean.StkResBean;

import com.scwang.smart.refresh.header.ClassicsHeader;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class WallpaperLibActivity extends BaseAc<ActivityWallpaperLibBinding> {

    /**
     * True selects the f_c name and hash-id arrays, call-show rendering in the adapter and
     * CallShowActivity; false selects the f_h arrays and WallpaperActivity.
     */
    public static boolean sIsCall;
    /**
     * Index into both chosen arrays; it must be below their length, or the lookups in initView and
     * getData throw.
     */
    public static int sIndex;
    private HomeAdapter mHomeAdapter;
    /**
     * Hash ids parallel to the name array; the one at sIndex ends the request URL.
     */
    private String[] mHashId;
    /**
     * Zero-based page of the latest request; the reply callback reads it to choose between
     * replacing and appending.
     */
    private int page;

    @Override
    public int onCreate() {
        return R.layout.activity_wallpaper_lib;
    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.container);
        String[] name = getResources().getStringArray(sIsCall ? R.array.f_c_name : R.array.f_h_name);
        mHashId = getResources().getStringArray(sIsCall ? R.array.f_c_hash_id : R.array.f_h_hash_id);

        mDataBinding.ivBack.setOnClickListener(this);
        mDataBinding.tvTitle.setText(name[sIndex]);

        // Three items per row.
        mDataBinding.rvList.setLayoutManager(new GridLayoutManager(mContext, 3));
        mHomeAdapter = new HomeAdapter();
        mHomeAdapter.setCallShow(sIsCall);
        mDataBinding.rvList.setAdapter(mHomeAdapter);
        // The activity is the listener, so taps reach onItemClickCallback.
        mHomeAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        // The listener's onLoadMore() pages forward and onRefresh() restarts from page 0, so page 0 always replaces
        // the list and any later page appends.
        mDataBinding.refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        mDataBinding.refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        mDataBinding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 0;
                getData();
            }
        });
        // Triggers the first refresh, which runs onRefresh() and loads page 0.
        mDataBinding.refreshLayout.autoRefresh();
    }

    private void getData() {
        // For sIndex 2, the URL ends with the third hash id, and createParamMap(page, 12) asks for
        // 12 items of the current page.
        StkResApi.getTagResourceList(this, "http://api.example/api/tag/getTagResourceList/" + mHashId[sIndex], StkResApi.createParamMap(page, 12), false, new RequestResultCallback<List<StkResBean>>() {
            @Override
            public void onResult(boolean success, String msg, @Nullable List<StkResBean> stkResBeans) {
                if (success) {
                    // Page 0 comes only from a refresh, so its result replaces the list and stops
                    // the header; any other page appends and stops the footer.
                    if (page == 0) {
                        mHomeAdapter.setList(stkResBeans);
                        mDataBinding.refreshLayout.finishRefresh();
                    } else {
                        mHomeAdapter.addData(stkResBeans);
                        mDataBinding.refreshLayout.finishLoadMore();
                    }
                } else {
                    // On failure, a load-more steps page back, so the next load-more asks for
                    // the failed page again.
                    if (page == 0) {
                        mDataBinding.refreshLayout.finishRefresh();
                    } else {
                        page--;
                        mDataBinding.refreshLayout.finishLoadMore();
                    }
                    // Every failure, refresh or load-more, shows the returned message.
                    ToastUtils.showShort(msg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps that FastClickUtil reports as too quick are dropped; other views fall through to
        // BaseAc.
        if (!FastClickUtil.isFastClick()) {
            if (v.getId() == R.id.ivBack) {
                onBackPressed();
            } else {
                super.onClick(v);
            }
        }
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The bean goes through a static field on the target class rather than through the intent,
        // so each tap overwrites the previous one.
        StkResBean item = mHomeAdapter.getItem(position);
        Class targetCls;
        if (!sIsCall) {
            WallpaperActivity.sBean = item;
            targetCls = WallpaperActivity.class;
        } else {
            CallShowActivity.sBean = item;
            targetCls = CallShowActivity.class;
        }
        startActivity(targetCls);
    }
}
