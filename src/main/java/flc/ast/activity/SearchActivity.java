/*
 * sIsCall is read in initView to set the adapter's mode, and again on each search and tap, so
 * callers set it before starting the screen. A tap on tvSearch, the one registered view, trims the
 * keyword, picks the hash id for the mode and sends one request. The callback then fills the grid
 * or shows a message.
 */
package flc.ast.activity;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import app.net.RequestResultCallback;

import flc.ast.BaseAc;
import flc.ast.adapter.HomeAdapter;
import flc.ast.databinding.ActivitySearchBinding;

import hfqz.aimh.tkap.R;

import java.util.List;

import stark.common.api.StkResApi;
import stark.common.bean.StkResBean;

/**
 * Searches the call-show videos or, when the static sIsCall is false, the wallpapers for a keyword
 * and shows what it finds in a grid; a tap opens the matching detail screen.
 */
public class SearchActivity extends BaseAc<ActivitySearchBinding> {

    public static boolean sIsCall;
    private HomeAdapter mHomeAdapter;

    @Override
    public int onCreate() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        mDataBinding.tvSearch.setOnClickListener(this);
        mDataBinding.rvResult.setLayoutManager(new GridLayoutManager(mContext, 3));
        mHomeAdapter = new HomeAdapter();
        mHomeAdapter.setCallShow(sIsCall);
        mDataBinding.rvResult.setAdapter(mHomeAdapter);
        mHomeAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClickCallback(View v) {
        // Trimming makes a keyword made only of spaces count as empty.
        String keyword = mDataBinding.etKeyword.getText().toString().trim();
        if (keyword.isEmpty()) {
            ToastUtils.showShort(R.string.search_empty);
            return;
        }
        // Both modes use the same path and differ only in this hash id string.
        String hashId = getString(sIsCall ? R.string.call_hash_id : R.string.wallpaper_hash_id);
        StkResApi.searchResource(this, "http://res.example/api/tag/searchResource/" + hashId, keyword, StkResApi.createParamMap(0, 30), new RequestResultCallback<List<StkResBean>>() {
            @Override
            public void onResult(boolean success, String msg, @Nullable List<StkResBean> result) {
                if (!success) {
                    ToastUtils.showShort(msg);
                    return;
                }
                // setList replaces the grid's items, so each search drops the previous results.
                mHomeAdapter.setList(result);
                // On success, result is used without a null check; an empty list clears the grid
                // and then shows a toast.
                if (result.isEmpty()) {
                    ToastUtils.showShort(R.string.search_none);
                }
            }
        });
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        if (sIsCall) {
            // The tapped bean reaches the detail screen through its static field rather than
            // through the intent.
            CallShowActivity.sBean = mHomeAdapter.getItem(position);
            startActivity(CallShowActivity.class);
        } else {
            WallpaperActivity.sBean = mHomeAdapter.getItem(position);
            startActivity(WallpaperActivity.class);
        }
    }
}
