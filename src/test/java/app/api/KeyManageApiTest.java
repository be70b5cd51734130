/*
 * Checks how ApiResultObserver turns a key-info answer from the local ResServerRule server into
 * the callback's success flag, message and KmKeyInfo. request builds the service through
 * KeyManageApi, posts a JSON body with the given type and blocks for the first reply. It then
 * feeds the reply to the observer, with ret.code == 0 as the flag and "transport" as the message.
 * onResult stores what the observer reports in the three fields the tests assert on. The first
 * test shows that an answer's own message ("success") replaces the message that was passed in.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ResServerRule;
import stark.common.apis.stk.bean.KmKeyInfo;
import stark.common.basic.appserver.AppServerBaseApiRet;

@RunWith(RobolectricTestRunner.class)
public class KeyManageApiTest {

    @Rule
    public final ResServerRule server = new ResServerRule();

    private boolean success;
    private String msg;
    private KmKeyInfo info;

    private void request(String type) {
        KeyManageApi api = new KeyManageApi("http://api.example/");
        KeyInfoApi service = (KeyInfoApi) api.createApiService();
        AppServerBaseApiRet<KmKeyInfo> ret = service.getKeyInfoByType(RequestBody.create(
                MediaType.parse("application/json"), "{\"type\":\"" + type + "\"}")).blockingFirst();
        new ApiResultObserver(api, this::onResult).onResult(ret.code == 0, "transport", ret);
    }

    private void onResult(boolean success, String msg, Object info) {
        this.success = success;
        this.msg = msg;
        this.info = (KmKeyInfo) info;
    }

    @Test
    public void knownTypeReachesCallbackWithServerMessageAndKeyInfo() {
        request("bdai");
        assertTrue(success);
        assertEquals("success", msg);
        assertEquals("local-app-key", info.appKey);
    }

    @Test
    public void unknownTypeArrivesAsServerFailureMessage() {
        request("nope");
        assertFalse(success);
        assertTrue(msg.startsWith("Unknown key type"));
        assertNull(info);
    }

    @Test
    public void nullAnswerIsFailureWithNullData() {
        // With a null answer the observer reports failure even though true was passed, and it
        // keeps the given message.
        new ApiResultObserver(null, this::onResult).onResult(true, "timeout", null);
        assertFalse(success);
        assertEquals("timeout", msg);
        assertNull(info);
    }
}
