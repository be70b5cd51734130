/*
 * Supplies BaseCollectManager<StkResBean> with the settings for this favourites list: the storage
 * key key_tx_collect, the Gson list type List<StkResBean>, and a null preferences name.
 */
package data.store;

import androidx.annotation.NonNull;

import java.lang.reflect.Type;
import java.util.List;

import com.google.gson.reflect.TypeToken;
import stark.common.basic.collect.BaseCollectManager;
import stark.common.bean.StkResBean;

public class TxCollectManager extends BaseCollectManager<StkResBean> {
    public static TxCollectManager instance;

    @NonNull
    @Override
    public String getKey() {
        return "key_tx_collect";
    }

    @NonNull
    @Override
    public Type getListType() {
        return new TypeToken<List<StkResBean>>() {
        }.getType();
    }

    @Override
    public String getSpName() {
        return null;
    }

}
