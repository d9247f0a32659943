/*
 * Adapts an OkGo string callback for PUT requests to the app's StringCallBack listener, in the
 * same way as the other verb callbacks. It also keeps the PutRequest, so that when a 401 arrives
 * it can upload the X-Signature, X-Timestamp and X-AccessKey header values that were sent.
 */
package com.ixsatix.okscreen.utils;

import com.ixsatix.okscreen.listener.StringCallBack;
import com.ixsatix.okscreen.report.LogUploader;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PutRequest;

class PutStringCallback extends StringCallback {

    final HttpClient owner;
    final StringCallBack callback;
    final PutRequest request;

    PutStringCallback(HttpClient owner, StringCallBack callback, PutRequest request) {
        super();
        this.owner = owner;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        if (callback != null) {
            // Code -1 errors reach the listener without an upload; other codes are reported too.
            if (response.code() != -1) {
                LogUploader.reportError(response.getException().getMessage(), "error");
            }
            callback.onFailed(response.code(), response.getException().getMessage());
        }
    }

    @Override
    public void onSuccess(Response<String> response) {
        if (callback != null) {
            int code = response.code();
            // A 401 arrives here through onSuccess. Before it is passed on unchanged, the
            // request's signing headers are uploaded as an error, in a message that labels it a
            // heartbeat authorization failure.
            if (code == 401) {
                LogUploader.reportError("心跳包授权失败：X-Signature：" + request.getHeaders().get("X-Signature") + "，X-Timestamp：" + request.getHeaders().get("X-Timestamp") + "，X-AccessKey：" + request.getHeaders().get("X-AccessKey"), "error");
            }
            callback.onSuccess(code, response.body());
        }
    }
}
