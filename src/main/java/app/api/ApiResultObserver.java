/*
 * Adapts a raw Retrofit observer result into a typed IReqRetCallback call by unwrapping the server
 * envelope into its message and KmKeyInfo payload.
 */
package app.api;

import stark.common.apis.stk.bean.KmKeyInfo;
import stark.common.basic.appserver.AppServerBaseApiRet;
import stark.common.basic.retrofit.BaseApi;
import stark.common.basic.retrofit.IReqRetCallback;

public class ApiResultObserver implements BaseApi.IObserverCallback {

    public final IReqRetCallback callback;

    /**
     * keyManageApi is accepted but not stored.
     */
    public ApiResultObserver(KeyManageApi keyManageApi, IReqRetCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, String msg, Object result) {
        AppServerBaseApiRet<KmKeyInfo> resObj = (AppServerBaseApiRet<KmKeyInfo>) result;
        if (callback != null) {
            KmKeyInfo data = null;
            // A null envelope reports failure with the incoming msg and null data; otherwise the
            // incoming success flag is kept and the server's message replaces msg.
            if (resObj == null) {
                success = false;
            } else {
                msg = resObj.message;
                data = resObj.data;
            }
            callback.onResult(success, msg, data);
        }
    }
}
