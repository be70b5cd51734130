/*
 * Shows resource thumbnails loaded by Glide from each bean's thumb URL. Each item also carries a
 * selection marker whose visibility follows showSelection and whose selected state follows the
 * bean's own isSelected flag.
 */
package flc.ast.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import hfqz.aimh.tkap.R;

import stark.common.basic.adaptermutil.StkProviderMultiAdapter;
import stark.common.bean.StkResBean;

import com.chad.library.adapter.base.provider.BaseItemProvider;

public class TxAdapter extends StkProviderMultiAdapter<StkResBean> {

    public TxAdapter() {
        addItemProvider(new BaseItemProvider<StkResBean>() {
            @Override
            public int getLayoutId() {
                return R.layout.item_tx;
            }

            @Override
            public int getItemViewType() {
                return 1;
            }

            @Override
            public void convert(@NonNull BaseViewHolder helper, StkResBean item) {
                ImageView ivImage = helper.getView(R.id.ivImage);
                Glide.with(context).load(item.getThumbUrl()).into(ivImage);
                // Read at binding time only; toggling showSelection needs a refresh before bound
                // items change.
                helper.setVisible(R.id.ivSel, showSelection);
                helper.getView(R.id.ivSel).setSelected(item.isSelected());
            }
        });
    }

    /**
     * Starts false, hiding every marker until a caller sets it.
     */
    public boolean showSelection = false;
}
