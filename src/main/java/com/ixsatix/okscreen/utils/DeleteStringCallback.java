/*
 * Adapts an OkGo string callback for DELETE requests to the app's StringCallBack listener. On
 * success it passes the status code and body on; on failure it passes the code and the exception
 * message.
 */
package com.ixsatix.okscreen.utils;

import com.ixsatix.okscreen.listener.StringCallBack;
import com.ixsatix.okscreen.report.LogUploader;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

class DeleteStringCallback extends StringCallback {

    final HttpClient owner;
    final StringCallBack callback;

    DeleteStringCallback(HttpClient owner, StringCallBack callback) {
        super();
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        if (callback != null) {
            // The listener hears about every error, but only errors whose code is not -1 are also
            // uploaded. With no listener, only the superclass handling runs.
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
