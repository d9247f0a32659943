package com.ixsatix.okscreen.report;

import android.widget.Toast;

import com.ixsatix.okscreen.App;
import com.ixsatix.okscreen.beans.UploadEntity;
import com.ixsatix.okscreen.listener.StringCallBackWithProgress;

/**
 * Second step of the log upload. After the file is uploaded, it registers the stored object's URL.
 */
class LogUploadCallback implements StringCallBackWithProgress {
    final TokenCallback outer;
    final UploadEntity entity;
    LogUploadCallback(TokenCallback outer, UploadEntity entity) {
        this.outer = outer;
        this.entity = entity;
    }

    @Override
    public void onSuccess(int code, String result) {
        // Only 204 counts as success. Any other code shows a toast and tells the caller's callback
        // of the failure.
        if (code == 204) {
            // "http:" is prefixed to the action, and the key is appended after "/".
            String path = "http:" + entity.getOss_action() + "/" + entity.getKey();
            LogUploader.uploadToOss(path, outer.callback);
        } else {
            Toast.makeText(App.getContext(), "日志上传失败", Toast.LENGTH_LONG).show();
            outer.callback.uploadFailed(code, result);
        }
    }

    @Override
    public void onFailed(int code, String message) {
        outer.callback.uploadFailed(code, message);
    }

    @Override
    public void onProgress(long current, long total) {
        outer.callback.uploadProgress(current, total);
    }
}
