/*
 * Adapts an OkGo string callback for POST requests to the app's StringCallBack listener, reporting
 * code and body on success and code and exception message on failure.
 */
package com.ixsatix.okscreen.utils;

import com.ixsatix.okscreen.listener.StringCallBack;
import com.ixsatix.okscreen.report.LogUploader;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

class PostStringCallback extends StringCallback {

    final HttpClient owner;
    final StringCallBack callback;

    PostStringCallback(HttpClient owner, StringCallBack callback) {
        super();
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        if (callback != null) {
            // Uploading is skipped for code -1, while the listener receives every error. A missing
            // listener suppresses both the upload and the notification.
            if (response.code() != -1) {
                LogUploader.reportError(response.getException().getMessage(), "error");
            }
            callback.onFailed(response.code(), response.getException().getMessage());
        }
    }

    @Override
    public void onSuccess(Response<String> response) {
        if (callback != null) {
            callback.onSuccess(response.code(), response.body());
        }
    }
}
