package app.api;

import io.reactivex.Observable;

import o6.a_2;
import o6.f_2;
import o6.o_2;

import okhttp3.RequestBody;

import stark.common.apis.stk.bean.AppSwitchBean;
import stark.common.basic.appserver.AppServerBaseApiRet;

/**
 * Retrofit service for the business switch endpoints; a_2 marks the request body, and o_2 and f_2
 * mark the HTTP method.
 */
public interface AppSwitchApi {
    /**
     * 获取业务开关
     */
    @o_2("appSwitch/getAppSwitch")
    Observable<AppServerBaseApiRet<AppSwitchBean>> getAppSwitch(@a_2 RequestBody requestBody);

    /**
     * Takes no parameters; the response data is a plain string.
     */
    @f_2("appSwitch/getXueliAlbumGuide")
    Observable<AppServerBaseApiRet<String>> getAlbumGuide();

}
