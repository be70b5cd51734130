/*
 * Shows one tag's child tags as swipeable tabs, each page holding a TxListFragment for one child
 * hash id. initData fetches the child tags of the hash id in R.string.tx_hash_id and builds an
 * ordered map from name to hash id. initTab turns that map into a ViewPager2 adapter and links it
 * to the TabLayout through TabLayoutMediator, which gives each tab a custom view with its title. A
 * selection listener then moves the highlight background between those custom views.
 */
package flc.ast.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.net.RequestResultCallback;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityWallpaperTxBinding;
import flc.ast.fragment.TxListFragment;

import hfqz.aimh.tkap.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stark.common.api.StkResApi;
import stark.common.basic.utils.FastClickUtil;
import stark.common.bean.StkTagResBean;

public class WallpaperTxActivity extends BaseAc<ActivityWallpaperTxBinding> {

    @Override
    public int onCreate() {
        return R.layout.activity_wallpaper_tx;
    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.container);
        mDataBinding.ivBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Sent empty; the parent tag's hash id is carried in the URL instead.
        HashMap<String, Object> paramMap = new HashMap<>();
        StkResApi.getChildTagList(this, "http://api.example/api/tag/getChildTagList/" + getString(R.string.tx_hash_id), paramMap, new RequestResultCallback<List<StkTagResBean>>() {
            @Override
            public void onResult(boolean success, String msg, @Nullable List<StkTagResBean> stkTagResBeans) {
                if (success) {
                    // A LinkedHashMap keeps the server's order; duplicate tag names keep only the
                    // last hash id.
                    Map<String, String> map = new LinkedHashMap<>();
                    for (StkTagResBean bean : stkTagResBeans) {
                        map.put(bean.getName(), bean.getHashid());
                    }
                    initTab(map);
                } else {
                    // On failure no tabs are built; only the message is shown.
                    ToastUtils.showShort(msg);
                }
            }
        });
    }

    private void initTab(@NonNull Map<String, String> map) {
        // keySet() and values() of the same unchanged map iterate in matching order, so
        // titles[i] belongs to values[i].
        String[] titles = map.keySet().toArray(new String[0]);
        String[] values = map.values().toArray(new String[0]);
        // Keeps every page alive instead of recreating it when swiping away; at least 1, as
        // ViewPager2 rejects 0 for an empty map.
        mDataBinding.viewPager.setOffscreenPageLimit(Math.max(values.length, 1));

        mDataBinding.viewPager.setAdapter(new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Each page gets the hash id at its own position, so tab i and page i match the
                // same map entry.
                return TxListFragment.newInstance(values[position]);
            }

            @Override
            public int getItemCount() {
                return values.length;
            }
        });

        new TabLayoutMediator(mDataBinding.tabLayout, mDataBinding.viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // Inflated without a parent; setCustomView below attaches it to the tab.
                View customView = LayoutInflater.from(mContext).inflate(R.layout.item_tab, null);
                TextView tvTab = customView.findViewById(R.id.tvTab);
                tvTab.setText(titles[position]);
                // Only the first tab is highlighted when views are built; later changes go through
                // the selection listener.
                if (position == 0) {
                    tvTab.setBackgroundResource(R.drawable.jxkxz);
                }
                tab.setCustomView(customView);
            }
        }).attach();
        // getCustomView() is set for every tab in onConfigureTab, so these lookups find tvTab.
        mDataBinding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tvTab = tab.getCustomView().findViewById(R.id.tvTab);
                tvTab.setBackgroundResource(R.drawable.jxkxz);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tvTab = tab.getCustomView().findViewById(R.id.tvTab);
                // Resource id 0 removes the highlight.
                tvTab.setBackgroundResource(0);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Same debounce as the library screen: quick repeat taps are ignored, and other views go
        // to BaseAc.
        if (!FastClickUtil.isFastClick()) {
            if (v.getId() == R.id.ivBack) {
                onBackPressed();
            } else {
                super.onClick(v);
            }
        }
    }
}
