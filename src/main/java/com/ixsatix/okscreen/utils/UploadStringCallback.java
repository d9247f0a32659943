/*
 * Bridges an OkGo string upload to StringCallBackWithProgress. Upload progress is forwarded as
 * bytes sent and total bytes. Success passes the status code and body. Failure logs the code, then
 * passes it with the exception's message.
 */
package com.ixsatix.okscreen.utils;

import com.ixsatix.okscreen.listener.StringCallBackWithProgress;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

/**
 * Adapts an OkGo upload, with its progress, to the app's StringCallBackWithProgress.
 */
class UploadStringCallback extends StringCallback {
    final HttpClient owner;
    final StringCallBackWithProgress callback;

    UploadStringCallback(HttpClient owner, StringCallBackWithProgress callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onError(Response<String> response) {
        LogUtil.warn(HttpClient.getTag(), "upload failed: " + response.code());
        callback.onFailed(response.code(), response.getException().getMessage());
    }

    @Override
    public void onSuccess(Response<String> response) {
        callback.onSuccess(response.code(), response.body());
    }

    @Override
    public void uploadProgress(Progress progress) {
        // With 500 of 1000 bytes sent, the callback gets onProgress(500, 1000).
        callback.onProgress(progress.currentSize, progress.totalSize);
    }
}
