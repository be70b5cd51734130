// Stand-in for the maker's app-server API base (not served by any registry): Retrofit with Gson
// and the RxJava 2 adapter over the stand-ins' shared OkHttp client.
package stark.common.basic.appserver;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import stark.common.basic.net.StubHttp;
import stark.common.basic.retrofit.BaseApi;

public abstract class AppServerBaseApi extends BaseApi {

    protected String baseUrl;

    public AppServerBaseApi(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    protected Retrofit initRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(StubHttp.client())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
