/*
 * Adapts OkHttpClientManager's callbacks to an OnBackListener for GET requests with query
 * parameters. Both listener methods run on the main thread. A JSONException thrown while onSuccess
 * parses the body is caught and passed to onFailed, so a parsing failure ends in onFailed after
 * onSuccess has begun.
 */
package io.sollanex.sollanex.net;

import com.squareup.okhttp.Request;

import org.json.JSONException;

import java.util.Map;

/**
 * 列表请求：GET加查询参数，2xx交给onSuccess，其余交给onFailed
 */
public class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public void getByParams(String url, Map<String, String> params, final OnBackListener listener) {
        OkHttpClientManager.getAsyn(url, params, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // valueOf turns a null exception message into the text "null", so onFailed never
                // gets null from here.
                listener.onFailed(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(String response) {
                try {
                    listener.onSuccess(response);
                } catch (JSONException e) {
                    listener.onFailed(e.getMessage());
                }
            }
        });
    }

    public interface OnBackListener {
        void onSuccess(String body) throws JSONException;

        void onFailed(String msg);
    }
}
