/*
 * Sends GET requests on OkHttp's worker threads and hands each result back on the main thread
 * through a ResultCallback. getAsyn adds the query parameters to the URL and passes the request to
 * the one shared instance's deliver, which enqueues it. A network failure, a non-2xx status or a
 * failed body read reaches onError through sendFailed, and a readable 2xx body reaches onResponse.
 * Every callback is posted to mDelivery, so callers may touch views inside them.
 */
package io.sollanex.sollanex.net;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

/**
 * 基于OkHttp的异步GET，回调在主线程执行；非2xx的应答算作错误
 */
public class OkHttpClientManager {
    private static OkHttpClientManager mInstance;
    private final OkHttpClient mOkHttpClient = new OkHttpClient();
    private final Handler mDelivery = new Handler(Looper.getMainLooper());

    /**
     * Created on the first request; synchronized so that concurrent first calls still share one
     * client.
     */
    private static synchronized OkHttpClientManager getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpClientManager();
        }
        return mInstance;
    }

    public static void getAsyn(String url, ResultCallback<String> callback) {
        getAsyn(url, Collections.<String, String>emptyMap(), callback);
    }

    public static void getAsyn(String url, Map<String, String> params, ResultCallback<String> callback) {
        // HttpUrl.parse returns null for an address it cannot read, such as one that is not http
        // or https, so such a url throws a NullPointerException here on the caller's thread.
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // addQueryParameter percent-encodes key and value; the map's iteration order decides
            // the parameters' order.
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        getInstance().deliver(new Request.Builder().url(builder.build()).build(), callback);
    }

    private void deliver(final Request request, final ResultCallback<String> callback) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                sendFailed(request, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // Throwing here sends a non-2xx reply to the same catch as a read failure,
                        // with the status and error body in the message, for example "HTTP 404: "
                        // followed by the body.
                        throw new IOException("HTTP " + response.code() + ": " + response.body().string());
                    }
                    // The body is read on OkHttp's thread, and only the finished string is handed
                    // to the main thread.
                    final String body = response.body().string();
                    mDelivery.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(body);
                        }
                    });
                } catch (IOException e) {
                    // Reports the request as OkHttp recorded it in the response.
                    sendFailed(response.request(), e, callback);
                }
            }
        });
    }

    private void sendFailed(final Request request, final Exception e, final ResultCallback<String> callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }

    /**
     * Both methods are called on the main thread.
     */
    public static abstract class ResultCallback<T> {
        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
