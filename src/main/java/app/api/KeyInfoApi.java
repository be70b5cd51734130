package app.api;

import io.reactivex.Observable;

import o6.a_2;
import o6.o_2;

import okhttp3.RequestBody;

import stark.common.apis.stk.bean.KmKeyInfo;
import stark.common.basic.appserver.AppServerBaseApiRet;

/**
 * Key lookup endpoint; the key type goes in the request body.
 */
public interface KeyInfoApi {
    @o_2("keyManage/getKeyInfoByType")
    Observable<AppServerBaseApiRet<KmKeyInfo>> getKeyInfoByType(@a_2 RequestBody requestBody);
}
