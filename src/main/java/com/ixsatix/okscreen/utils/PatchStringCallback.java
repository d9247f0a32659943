/*
 * Adapts an OkGo string callback for PATCH requests to the app's StringCallBack listener, handing
 * over code and body on success and code and exception message on failure.
 */
package com.ixsatix.okscreen.utils;

import com.ixsatix.okscreen.listener.StringCallBack;
import com.ixsatix.okscreen.report.LogUploader;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

class PatchStringCallback extends StringCallback {

    final HttpClient owner;
    final StringCallBack callback;

    PatchStringCallback(HttpClient owner, StringCallBack callback) {
        super();
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        if (callback != null) {
            // The listener is told of every error; only codes other than -1 are additionally
            // uploaded as errors. Without a listener, nothing beyond the superclass handling
            // happens.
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
