/*
 * Lists background choices whose Integer items are drawable resource ids, drawn as viewBg's
 * background. The selection overlay shows only on the item whose bound position equals
 * selectedPosition.
 */
package flc.ast.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import hfqz.aimh.tkap.R;

import stark.common.basic.adaptermutil.StkProviderMultiAdapter;

import com.chad.library.adapter.base.provider.BaseItemProvider;

public class BgAdapter extends StkProviderMultiAdapter<Integer> {

    /**
     * -1 marks no selection; convert reads it only while binding, so changed items need a refresh.
     */
    public int selectedPosition = -1;

    public BgAdapter() {
        addItemProvider(new BgItemProvider());
    }

    public class BgItemProvider extends BaseItemProvider {

        @Override
        public int getLayoutId() {
            return R.layout.item_bg;
        }

        @Override
        public int getItemViewType() {
            return 1;
        }

        @Override
        public void convert(BaseViewHolder helper, Object data) {
            helper.setBackgroundResource(R.id.viewBg, (int) data);
            int pos = helper.getBindingAdapterPosition();
            helper.setVisible(R.id.viewBgSel, selectedPosition == pos);
        }
    }
}
