/*
 * Shows a three-column grid of call-show resources fetched once from the tag resource API, and
 * sends taps on the grid, the tab images, the more button and the search box to other screens.
 * Each destination gets its input through static fields on the target activity class, assigned
 * just before startActivity, so the target sees whatever was last written there. The adapter is
 * created in initView and written by the request callback from initData, so it has to exist by the
 * time a result arrives.
 */
package flc.ast.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import app.net.RequestResultCallback;

import flc.ast.activity.CallShowActivity;
import flc.ast.activity.SearchActivity;
import flc.ast.activity.WallpaperLibActivity;
import flc.ast.adapter.HomeAdapter;
import flc.ast.databinding.FragmentCallShowBinding;

import hfqz.aimh.tkap.R;

import java.util.List;

import stark.common.api.StkResApi;
import stark.common.basic.base.BaseNoModelFragment;
import stark.common.basic.event.EventStatProxy;
import stark.common.bean.StkResBean;

public class CallShowFragment extends BaseNoModelFragment<FragmentCallShowBinding> {

    private HomeAdapter mHomeAdapter;

    @Override
    public int getPageType() {
        return 1;
    }

    @Override
    public void initData() {
        // One request only, for page 0 with a size of 9 (the same argument order the paged list in
        // TxListFragment uses), with no refresh or load more, so the grid never grows past this
        // first batch.
        StkResApi.getTagResourceList(this, "http://res.example/api/tag/getTagResourceList/otSXhF0ahg1", StkResApi.createParamMap(0, 9), false, new RequestResultCallback<List<StkResBean>>() {
            @Override
            public void onResult(boolean success, String msg, @Nullable List<StkResBean> result) {
                if (success) {
                    // On success the whole grid is replaced with the result. On failure it keeps
                    // whatever it already showed and the message is toasted.
                    mHomeAdapter.setList(result);
                } else {
                    ToastUtils.showShort(msg);
                }
            }
        });
    }

    @Override
    public void initView() {
        EventStatProxy.getInstance().statEvent1(mActivity, mDataBinding.container);
        mDataBinding.rvCallShow.setLayoutManager(new GridLayoutManager(mContext, 3));
        mHomeAdapter = new HomeAdapter();
        mHomeAdapter.setAnimationEnable(true);
        mDataBinding.rvCallShow.setAdapter(mHomeAdapter);
        // The fragment registers itself, so taps on items arrive in onItemClickCallback and taps
        // on views arrive in onClickCallback below.
        mHomeAdapter.setOnItemClickListener(this);
        mDataBinding.ivMore.setOnClickListener(this);
        mDataBinding.ivTab1.setOnClickListener(this);
        mDataBinding.ivTab2.setOnClickListener(this);
        mDataBinding.ivTab3.setOnClickListener(this);
        mDataBinding.tvSearch.setOnClickListener(this);
    }

    @Override
    public void onClickCallback(View view) {
        // The three tabs and the more button all open the same library screen, differing only by
        // start index 0 to 3. Every branch sets sIsCall to true, because the static keeps its last
        // value between launches.
        switch (view.getId()) {
            case R.id.ivTab1:
                WallpaperLibActivity.sIndex = 0;
                WallpaperLibActivity.sIsCall = true;
                startActivity(WallpaperLibActivity.class);
                break;
            case R.id.ivTab2:
                WallpaperLibActivity.sIndex = 1;
                WallpaperLibActivity.sIsCall = true;
                startActivity(WallpaperLibActivity.class);
                break;
            case R.id.ivTab3:
                WallpaperLibActivity.sIndex = 2;
                WallpaperLibActivity.sIsCall = true;
                startActivity(WallpaperLibActivity.class);
                break;
            case R.id.ivMore:
                WallpaperLibActivity.sIndex = 3;
                WallpaperLibActivity.sIsCall = true;
                startActivity(WallpaperLibActivity.class);
                break;
            case R.id.tvSearch:
                SearchActivity.sIsCall = true;
                startActivity(SearchActivity.class);
                break;
        }
    }

    @Override
    public int onCreate() {
        return R.layout.fragment_call_show;
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The tapped item is looked up by adapter position and stored in a static field that each
        // later tap overwrites.
        CallShowActivity.sBean = mHomeAdapter.getItem(position);
        startActivity(CallShowActivity.class);
    }
}
