/*
 * Sends HTTP GET and JSON POST requests through one shared okhttp client, either blocking and
 * returning the body text or queued with a callback. Every public call goes through buildRequest,
 * which parses the URL, optionally redirects it to the server named by a system property, and tags
 * the request with the caller's URL string; execute or enqueue then runs it. A URL that fails to
 * parse produces no request, so the blocking calls return an empty string and the callback
 * versions never invoke the callback.
 */
package com.android.nengjian.net;

import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * 网络请求(okhttp)。每个请求以调用方给的 url 为 tag，cancelPost(url) 可取消该 url 上的请求(GET、POST 都可)。
 * 设置了系统属性 infoapp.server(如 http://127.0.0.1:8089)时，请求都发往该地址，保留路径与参数。
 */
public class OkHttpUtil {

    private static final String TAG = "OkHttpUtil";
    private static final String SERVER_PROPERTY = "infoapp.server";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Shared by every call so the timeouts and tag-based cancelling apply across all requests; the
     * static block sets the timeouts once when the class loads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    static {
        client.setConnectTimeout(10, TimeUnit.SECONDS);
        client.setReadTimeout(15, TimeUnit.SECONDS);
        client.setWriteTimeout(15, TimeUnit.SECONDS);
    }

    /**
     * 同步 GET，在后台线程调用；失败返回 ""
     */
    public static String get(String url) {
        Request request = buildRequest(url, false, null);
        return execute(request);
    }

    /**
     * 同步 POST json 文本；失败返回 ""
     */
    public static String post(String url, String json) {
        Request request = buildRequest(url, true, json);
        return execute(request);
    }

    /**
     * 异步 GET，回调在 okhttp 的线程上
     */
    public static void get(String url, Callback callback) {
        enqueue(buildRequest(url, false, null), callback);
    }

    /**
     * 异步 POST json 文本，回调在 okhttp 的线程上
     */
    public static void post(String url, String json, Callback callback) {
        enqueue(buildRequest(url, true, json), callback);
    }

    /**
     * 取消该 url 上进行中的请求
     */
    public static void cancelPost(String url) {
        if (url != null) {
            // Matches the tag set in buildRequest, which is the URL as the caller passed it and
            // not the rewritten one, so the string used to send also cancels, even when the server
            // property redirected the request.
            client.cancel(url);
        }
    }

    private static String execute(Request request) {
        if (request == null) {
            return "";
        }
        try {
            Response response = client.newCall(request).execute();
            // The body is read in full whatever the status code, so an error response's text comes
            // back like any result; only an IOException yields the empty string.
            String result = response.body().string();
            return result == null ? "" : result;
        } catch (IOException e) {
            Log.e(TAG, request.urlString() + " : " + e);
        }
        return "";
    }

    private static void enqueue(Request request, Callback callback) {
        if (request == null) {
            return;
        }
        client.newCall(request).enqueue(callback);
    }

    private static Request buildRequest(String url, boolean isPost, String json) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            Log.e(TAG, "bad url: " + url);
            return null;
        }
        Request.Builder builder = new Request.Builder().url(toServer(httpUrl)).tag(url);
        if (isPost) {
            // A null json still sends a POST, with an empty body of the JSON media type.
            builder.post(RequestBody.create(JSON, json == null ? "" : json));
        }
        return builder.build();
    }

    /**
     * 按 infoapp.server 换掉协议、主机和端口
     */
    private static HttpUrl toServer(HttpUrl httpUrl) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.length() == 0) {
            return httpUrl;
        }
        // For example, a request whose path and query are /list?page=2 keeps /list?page=2 and only
        // takes scheme, host and port from the property; a property value that does not parse as a
        // URL is ignored and the original address is used.
        HttpUrl target = HttpUrl.parse(server);
        if (target == null) {
            return httpUrl;
        }
        return httpUrl.newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build();
    }
}
