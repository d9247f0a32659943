/*
 * Adapts an OkGo string callback for HEAD requests to the app's StringCallBack listener,
 * forwarding status and body on success and status and exception message on failure.
 */
package com.ixsatix.okscreen.utils;

import com.ixsatix.okscreen.listener.StringCallBack;
import com.ixsatix.okscreen.report.LogUploader;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

class HeadStringCallback extends StringCallback {

    final HttpClient owner;
    final StringCallBack callback;

    HeadStringCallback(HttpClient owner, StringCallBack callback) {
        super();
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        if (callback != null) {
            // Every error goes to the listener, but a code of -1 skips the upload step. A null
            // listener means only the superclass error handling runs.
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
