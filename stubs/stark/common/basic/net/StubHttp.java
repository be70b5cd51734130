// Part of the stand-ins for the maker's libraries: the one OkHttp client that they share.
package stark.common.basic.net;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The setting {@link #HOSTS_PROPERTY} ("host=ip:port,host2=ip:port") sends the requests for those
 * hosts to the given address instead, so the app's own URLs can reach a local server.
 */
public final class StubHttp {

    public static final String HOSTS_PROPERTY = "stub.hosts";

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(chain -> chain.proceed(redirect(chain.request())))
            .build();

    private StubHttp() {
    }

    public static OkHttpClient client() {
        return CLIENT;
    }

    static Request redirect(Request request) {
        String hosts = System.getProperty(HOSTS_PROPERTY, "");
        for (String entry : hosts.split(",")) {
            String[] pair = entry.trim().split("=");
            if (pair.length == 2 && pair[0].equals(request.url().host())) {
                String[] address = pair[1].split(":");
                HttpUrl url = request.url().newBuilder().scheme("http").host(address[0])
                        .port(Integer.parseInt(address[1])).build();
                return request.newBuilder().url(url).build();
            }
        }
        return request;
    }
}
