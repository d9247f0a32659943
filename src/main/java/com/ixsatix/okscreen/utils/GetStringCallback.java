/*
 * Adapts an OkGo string callback for GET requests to the app's StringCallBack listener, passing
 * code and body on success and code and exception message on failure.
 */
package com.ixsatix.okscreen.utils;

import com.ixsatix.okscreen.listener.StringCallBack;
import com.ixsatix.okscreen.report.LogUploader;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

class GetStringCallback extends StringCallback {

    final HttpClient owner;
    final StringCallBack callback;

    GetStringCallback(HttpClient owner, StringCallBack callback) {
        super();
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        if (callback != null) {
            // Errors with code -1 reach the listener without being uploaded; all other error codes
            // are also reported through LogUploader. Nothing reaches a listener that was never
            // given.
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
