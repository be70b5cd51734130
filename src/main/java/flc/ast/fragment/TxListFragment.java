/*
 * Shows a two-column grid of resources for one tag, with pull to refresh and load more. initData
 * reads the tag id from the arguments, installs the header, footer and listener, then calls
 * autoRefresh, which runs onRefresh and the first getData with page 0. getData asks for pages of
 * 10: page 0 replaces the list and later pages are appended. A tapped item goes to TxActivity
 * through a static field.
 */
package flc.ast.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import app.net.RequestResultCallback;

import flc.ast.activity.TxActivity;
import flc.ast.adapter.TxAdapter;
import flc.ast.databinding.FragmentTxListBinding;

import hfqz.aimh.tkap.R;

import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import stark.common.api.StkResApi;
import stark.common.basic.base.BaseNoModelFragment;
import stark.common.bean.StkResBean;

import com.scwang.smart.refresh.header.ClassicsHeader;

import com.scwang.smart.refresh.footer.ClassicsFooter;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class TxListFragment extends BaseNoModelFragment<FragmentTxListBinding> {

    private TxAdapter mTxAdapter;
    private String mHashId;
    /**
     * Zero-based index of the page last requested. getData reads it when building the request, and
     * the callback reads it again to choose between replacing and appending.
     */
    private int page;

    /**
     * The tag id is kept in the arguments, so it is still there if the system recreates the
     * fragment.
     */
    public static TxListFragment newInstance(String id) {
        TxListFragment fragment = new TxListFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        // Requires the fragment to be built through newInstance; without arguments this lookup has
        // no bundle to read from.
        mHashId = getArguments().getString("id");
        mDataBinding.refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        mDataBinding.refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        mDataBinding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page counter is incremented before the request and rolled back if the
                // request fails, so the next load more asks for that page again.
                page++;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 0 makes the callback take its replace branch, so a refresh discards
                // the pages loaded earlier.
                page = 0;
                getData();
            }
        });
        mDataBinding.refreshLayout.autoRefresh();
    }

    @Override
    public void initView() {
        mDataBinding.rvTx.setLayoutManager(new GridLayoutManager(mContext, 2));
        mTxAdapter = new TxAdapter();
        mDataBinding.rvTx.setAdapter(mTxAdapter);
        mTxAdapter.setOnItemClickListener(this);
    }

    @Override
    public int onCreate() {
        return R.layout.fragment_tx_list;
    }

    private void getData() {
        // The tag id is appended to the path, and the page field is sent with a size of 10. For
        // example, page 2 asks for the third batch of 10.
        StkResApi.getTagResourceList(this, "http://res.example/api/tag/getTagResourceList/" + mHashId, StkResApi.createParamMap(page, 10), false, new RequestResultCallback<List<StkResBean>>() {
            @Override
            public void onResult(boolean success, String msg, @Nullable List<StkResBean> result) {
                if (success) {
                    if (page == 0) {
                        mTxAdapter.setList(result);
                        mDataBinding.refreshLayout.finishRefresh();
                    } else {
                        mTxAdapter.addData(result);
                        mDataBinding.refreshLayout.finishLoadMore();
                    }
                } else {
                    // A failed refresh keeps the old items on screen. Only the indicator is
                    // stopped and the message is toasted.
                    if (page == 0) {
                        mDataBinding.refreshLayout.finishRefresh();
                    } else {
                        page--;
                        mDataBinding.refreshLayout.finishLoadMore();
                    }
                    ToastUtils.showShort(msg);
                }
            }
        });
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The item is looked up by position and passed through a static field that each tap
        // overwrites.
        TxActivity.sBean = mTxAdapter.getItem(position);
        startActivity(TxActivity.class);
    }
}
