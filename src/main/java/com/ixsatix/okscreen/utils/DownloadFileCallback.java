/*
 * Bridges an OkGo file download to a StringCallBack. The constructor points OkGo at the
 * destination's folder and file name. Success hands on the saved file's absolute path with the
 * status code. Failure logs the code, then passes the code and the exception's message.
 */
package com.ixsatix.okscreen.utils;

import com.ixsatix.okscreen.listener.StringCallBack;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;

/**
 * Adapts an OkGo file download to the app's StringCallBack; success carries the saved path.
 */
class DownloadFileCallback extends FileCallback {
    final HttpClient owner;
    final StringCallBack callback;

    DownloadFileCallback(HttpClient owner, File dest, StringCallBack callback) {
        super(dest.getParent(), dest.getName());
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onError(Response<File> response) {
        LogUtil.warn(HttpClient.getTag(), "download failed: " + response.code());
        callback.onFailed(response.code(), response.getException().getMessage());
    }

    @Override
    public void onSuccess(Response<File> response) {
        callback.onSuccess(response.code(), response.body().getAbsolutePath());
    }
}
