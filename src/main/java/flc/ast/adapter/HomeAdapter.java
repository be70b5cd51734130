/*
 * Registers one item provider, view type 1, that binds each StkResBean to item_home. The two flags
 * are read on each bind, so a change shows only on rows bound afterwards or after a refresh.
 */
package flc.ast.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import hfqz.aimh.tkap.R;

import stark.common.basic.adaptermutil.StkProviderMultiAdapter;
import stark.common.bean.StkResBean;

/**
 * Wallpaper and call-show grid: thumbnails, a play mark in call-show mode, and an optional
 * selection mark read from each bean's own selected flag.
 */
public class HomeAdapter extends StkProviderMultiAdapter<StkResBean> {

    public boolean showSelection = false;
    public boolean callShow = false;

    public HomeAdapter() {
        addItemProvider(new BaseItemProvider<StkResBean>() {
            @Override
            public int getLayoutId() {
                return R.layout.item_home;
            }

            @Override
            public int getItemViewType() {
                return 1;
            }

            @Override
            public void convert(@NonNull BaseViewHolder helper, StkResBean item) {
                ImageView ivImage = helper.getView(R.id.ivImage);
                // Glide loads the thumbnail asynchronously into the reused ImageView.
                Glide.with(context).load(item.getThumbUrl()).into(ivImage);
                helper.setVisible(R.id.ivPlay, callShow);
                helper.setVisible(R.id.ivSel, showSelection);
                // The mark's state comes from the bean, so it persists when the row is rebound
                // after scrolling.
                helper.getView(R.id.ivSel).setSelected(item.isSelected());
            }
        });
    }

    public void setCallShow(boolean callShow) {
        this.callShow = callShow;
    }
}
