// Stand-in for the maker's resource-server API (not served by any registry): asks the server over
// HTTP with the shared OkHttp client and reads its JSON answer {code, message, data} with Gson.
package stark.common.api;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.RequestResultCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import stark.common.basic.net.StubHttp;
import stark.common.bean.StkResBean;
import stark.common.bean.StkTagResBean;

/**
 * Each call is a GET of the url with the params as query; its answer reaches the callback on the
 * main thread, unless the owner is destroyed by then. A failed call gives the server's message, or
 * the transport's, and no data.
 */
public class StkResApi {

    private static final Gson GSON = new Gson();

    /** Params of one page: pageIndex counts from 0, pageSize resources each. */
    public static Map<String, Object> createParamMap(int pageIndex, int pageSize) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        return map;
    }

    /** The resources of the tag the url names; cache: no answer is kept, every call asks the server. */
    public static void getTagResourceList(LifecycleOwner owner, String url, Map<String, Object> params, boolean cache,
                                          RequestResultCallback<List<StkResBean>> callback) {
        get(owner, url, params, new TypeToken<List<StkResBean>>() {}.getType(), callback);
    }

    /** The child tags of the tag the url names. */
    public static void getChildTagList(LifecycleOwner owner, String url, Map<String, Object> params,
                                       RequestResultCallback<List<StkTagResBean>> callback) {
        get(owner, url, params, new TypeToken<List<StkTagResBean>>() {}.getType(), callback);
    }

    /** The resources of the tag the url names and of its child tags whose name holds the keyword. */
    public static void searchResource(LifecycleOwner owner, String url, String keyword, Map<String, Object> params,
                                      RequestResultCallback<List<StkResBean>> callback) {
        Map<String, Object> query = new HashMap<>(params);
        query.put("keyword", keyword);
        get(owner, url, query, new TypeToken<List<StkResBean>>() {}.getType(), callback);
    }

    private static <T> void get(LifecycleOwner owner, String url, Map<String, Object> params, Type type,
                                RequestResultCallback<T> callback) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        StubHttp.client().newCall(new Request.Builder().url(builder.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                deliver(owner, callback, false, e.getMessage(), null);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String body = response.body().string();
                try {
                    JsonObject ret = JsonParser.parseString(body).getAsJsonObject();
                    boolean success = response.isSuccessful() && ret.get("code").getAsInt() == 0;
                    deliver(owner, callback, success, ret.get("message").getAsString(),
                            success ? GSON.<T>fromJson(ret.get("data"), type) : null);
                } catch (RuntimeException e) {
                    deliver(owner, callback, false, "HTTP " + response.code() + ": no answer to read", null);
                }
            }
        });
    }

    private static <T> void deliver(LifecycleOwner owner, RequestResultCallback<T> callback, boolean success, String msg, T data) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                callback.onResult(success, msg, data);
            }
        });
    }
}
