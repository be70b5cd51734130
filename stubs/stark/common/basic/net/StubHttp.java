// Part of the stand-ins for the maker's libraries: the one OkHttp client that they share.
package stark.common.basic.net;

import okhttp3.OkHttpClient;

/**
 * Requests go where the JVM's proxy settings send them: -Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=PORT points the app's own URLs (and Glide's) at a local server.
 */
public final class StubHttp {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private StubHttp() {
    }

    public static OkHttpClient client() {
        return CLIENT;
    }
}
