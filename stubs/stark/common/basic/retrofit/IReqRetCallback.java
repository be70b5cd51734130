// Stand-in for the maker's request callback (not served by any registry): the one answer of a
// request, delivered on the main thread.
package stark.common.basic.retrofit;

import androidx.annotation.Nullable;

public interface IReqRetCallback<T> {

    void onResult(boolean success, String msg, @Nullable T result);
}
