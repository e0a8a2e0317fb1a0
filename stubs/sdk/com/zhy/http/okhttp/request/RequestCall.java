// Stand-in for okhttputils' RequestCall (a working replacement on okhttp3): sends the request and hands the answer or the failure to the callback on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RequestCall {
    private static final int ID = 0;
    private final String url;
    private final RequestBody body;

    /** A null body makes a GET. */
    public RequestCall(String url, RequestBody body) {
        this.url = url;
        this.body = body;
    }

    /**
     * A null callback is not replaced by a do-nothing one as in okhttputils, so it fails when a
     * result is handed over.
     */
    public <T> void execute(final Callback<T> callback) {
        Request request;
        try {
            // The infoapp.server property can redirect the request, which okhttputils does not do;
            // a bad url goes to onError here instead of being thrown.
            Request.Builder builder = new Request.Builder().url(OkHttpUtils.serverUrl(url));
            request = (body == null ? builder.get() : builder.post(body)).build();
        } catch (IllegalArgumentException | NullPointerException e) {
            sendError(null, e, callback);
            return;
        }
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        sendError(call, new IOException("request failed, response code " + response.code()), callback);
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, ID);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, ID);
                        }
                    });
                } catch (Exception e) {
                    sendError(call, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void sendError(final Call call, final Exception e, final Callback<?> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, ID);
            }
        });
    }
}
