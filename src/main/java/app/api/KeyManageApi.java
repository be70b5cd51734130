/*
 * Builds a Retrofit client for the given base URL whose service is the KeyInfoApi interface.
 */
package app.api;

import stark.common.basic.appserver.AppServerBaseApi;

public class KeyManageApi extends AppServerBaseApi {

    public KeyManageApi(String baseUrl) {
        super(baseUrl);
    }

    @Override
    public Object createApiService() {
        return initRetrofit(baseUrl).create(KeyInfoApi.class);
    }
}
