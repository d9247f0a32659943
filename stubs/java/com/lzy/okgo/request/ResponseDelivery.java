// Stand-in part of OkGo: maps the OkHttp outcome to the callback on the main thread (-1 without a response,
// 404 and 5xx to onError, every other code to onSuccess).
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;

final class ResponseDelivery<T> implements Callback {
    private final AbsCallback<T> callback;

    ResponseDelivery(AbsCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        deliverError(-1, e);
    }

    @Override
    public void onResponse(Call call, okhttp3.Response response) {
        int code = response.code();
        try {
            if (code == 404 || code >= 500) {
                String body = response.body() == null ? "" : response.body().string();
                // The message is the body text, or the code and reason when the body is empty;
                // OkGo's own error for 404 and 5xx has a fixed network-error message instead.
                deliverError(code, new HttpException(body.isEmpty() ? "HTTP " + code + " " + response.message() : body));
            } else {
                T body = callback.convertResponse(response);
                post(() -> callback.onSuccess(Response.success(code, body)));
            }
        } catch (Throwable e) {
            deliverError(code, e);
        } finally {
            response.close();
        }
    }

    void deliverError(int code, Throwable e) {
        post(() -> callback.onError(Response.error(code, e)));
    }

    void deliverProgress(long current, long total) {
        Progress progress = new Progress();
        progress.currentSize = current;
        progress.totalSize = total;
        post(() -> callback.uploadProgress(progress));
    }

    private void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
