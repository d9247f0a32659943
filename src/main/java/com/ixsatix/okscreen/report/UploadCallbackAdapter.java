/*
 * Ends the log upload chain by passing the final request's code and body, unchanged, to the
 * caller's upload callback as a success or a failure.
 */
package com.ixsatix.okscreen.report;

import com.ixsatix.okscreen.listener.StringCallBack;
import com.ixsatix.okscreen.listener.UploadLocalLogCallBack;

final class UploadCallbackAdapter implements StringCallBack {
    final UploadLocalLogCallBack callback;

    UploadCallbackAdapter(UploadLocalLogCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(int code, String result) {
        // No status check is made here; whatever the HTTP client delivers as success counts.
        callback.uploadSuccess(code, result);
    }

    @Override
    public void onFailed(int code, String message) {
        callback.uploadFailed(code, message);
    }
}
