// Stand-in for OkGo (com.lzy.okgo): request builders that hand on to OkHttp 3; callbacks arrive on the main thread.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.request.PutRequest;
import com.lzy.okgo.request.Request;

import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private OkHttpClient okHttpClient;

    public static OkGo getInstance() {
        return INSTANCE;
    }

    /**
     * The application is ignored here, unlike OkGo, which keeps it as its context.
     */
    public OkGo init(Application app) {
        getOkHttpClient();
        return this;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    public static <T> Request<T> get(String url) {
        return new Request<>("GET", url);
    }

    public static <T> Request<T> post(String url) {
        return new Request<>("POST", url);
    }

    public static <T> PutRequest<T> put(String url) {
        return new PutRequest<>(url);
    }

    public static <T> Request<T> patch(String url) {
        return new Request<>("PATCH", url);
    }

    public static <T> Request<T> delete(String url) {
        return new Request<>("DELETE", url);
    }

    public static <T> Request<T> head(String url) {
        return new Request<>("HEAD", url);
    }
}
