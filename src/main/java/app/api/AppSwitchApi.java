package app.api;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import okhttp3.RequestBody;

import stark.common.apis.stk.bean.AppSwitchBean;
import stark.common.basic.appserver.AppServerBaseApiRet;

/**
 * Retrofit service for the business switch endpoints; @Body marks the request body, and @POST and @GET
 * mark the HTTP method.
 */
public interface AppSwitchApi {
    /**
     * 获取业务开关
     */
    @POST("appSwitch/getAppSwitch")
    Observable<AppServerBaseApiRet<AppSwitchBean>> getAppSwitch(@Body RequestBody requestBody);

    /**
     * Takes no parameters; the response data is a plain string.
     */
    @GET("appSwitch/getXueliAlbumGuide")
    Observable<AppServerBaseApiRet<String>> getAlbumGuide();

}
