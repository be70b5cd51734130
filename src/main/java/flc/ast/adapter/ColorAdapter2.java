/*
 * Lists color choices as Integer items, each painted into llColorBg with an overlay on the
 * selected position. Values 0 and 1 map to two fixed drawables. Other values are painted as colors
 * when useColorValue is true, or as drawable ids when it is false.
 */
package flc.ast.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import hfqz.aimh.tkap.R;

import stark.common.basic.adaptermutil.StkProviderMultiAdapter;
import stark.common.basic.view.container.StkLinearLayout;

import com.chad.library.adapter.base.provider.BaseItemProvider;

public class ColorAdapter2 extends StkProviderMultiAdapter<Integer> {

    /**
     * Only affects values other than 0 and 1, which always become drawables.
     */
    public boolean useColorValue;
    public int selectedPosition = -1;

    public ColorAdapter2() {
        addItemProvider(new ColorItemProvider());
    }

    public class ColorItemProvider extends BaseItemProvider {

        @Override
        public int getLayoutId() {
            return R.layout.item_color2;
        }

        @Override
        public int getItemViewType() {
            return 1;
        }

        @Override
        public void convert(BaseViewHolder helper, Object data) {
            int colorInt = (int) data;
            int pos = helper.getBindingAdapterPosition();
            helper.setVisible(R.id.viewColorSel, selectedPosition == pos);
            StkLinearLayout bg = helper.getView(R.id.llColorBg);
            // The llW view is shown only on the item at position 1.
            helper.setVisible(R.id.llW, helper.getBindingAdapterPosition() == 1);
            // 0 and 1 are placeholders for special drawables; other values are colors or drawable ids
            if (colorInt == 0) {
                colorInt = R.drawable.awu;
            } else if (colorInt == 1) {
                colorInt = R.drawable.caise;
            } else {
                if (useColorValue) {
                    bg.setBackgroundColor(colorInt);
                    // Returns early so the color int is never passed to setBackgroundResource.
                    return;
                }
            }
            // With useColorValue false, an item 0 becomes R.drawable.awu here, while an item
            // holding a drawable id is used as it is.
            bg.setBackgroundResource(colorInt);
        }
    }
}
