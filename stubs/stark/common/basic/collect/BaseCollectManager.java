// Stand-in for the maker's collection manager (not served by any registry): the collected items
// kept as one JSON list under the subclass's key, in blankj SPUtils.
package stark.common.basic.collect;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/** Items are told apart by their JSON form, so a copy read back from storage matches its original. */
public abstract class BaseCollectManager<T> {

    private static final Gson GSON = new Gson();

    @NonNull
    public abstract String getKey();

    @NonNull
    public abstract Type getListType();

    /** Preferences file name; null for blankj's default file. */
    public abstract String getSpName();

    public boolean isCollect(T item) {
        return indexOf(getCollectList(), item) >= 0;
    }

    public void add(T item) {
        List<T> list = getCollectList();
        if (indexOf(list, item) < 0) {
            list.add(item);
            save(list);
        }
    }

    public void del(T item) {
        List<T> list = getCollectList();
        int index = indexOf(list, item);
        if (index >= 0) {
            list.remove(index);
            save(list);
        }
    }

    @NonNull
    public List<T> getCollectList() {
        List<T> list = GSON.fromJson(SPUtils.getInstance(getSpName()).getString(getKey(), "[]"), getListType());
        return list == null ? new ArrayList<>() : list;
    }

    private int indexOf(List<T> list, T item) {
        String json = GSON.toJson(item);
        for (int i = 0; i < list.size(); i++) {
            if (GSON.toJson(list.get(i)).equals(json)) {
                return i;
            }
        }
        return -1;
    }

    private void save(List<T> list) {
        SPUtils.getInstance(getSpName()).put(getKey(), GSON.toJson(list, getListType()));
    }
}
