// Stand-in for the maker's Retrofit API base (not served by any registry).
package stark.common.basic.retrofit;

/** An API object builds its Retrofit service; answers reach an IObserverCallback. */
public abstract class BaseApi {

    public abstract Object createApiService();

    public interface IObserverCallback {
        void onResult(boolean success, String msg, Object result);
    }
}
