/*
 * Handles the second step of uploading a log file, the file upload made with the token entity. On
 * a 204 it starts the third step, uploadToOss, with the caller's callback. On failure or any other
 * code it reports failure to that callback, and upload progress is passed straight through.
 */
package com.ixsatix.okscreen.report;

import android.widget.Toast;

import com.ixsatix.okscreen.App;
import com.ixsatix.okscreen.beans.UploadEntity;
import com.ixsatix.okscreen.listener.StringCallBackWithProgress;

class LogUploadCallback implements StringCallBackWithProgress {
    final TokenCallback tokenCallback;
    final UploadEntity entity;
    LogUploadCallback(TokenCallback tokenCallback, UploadEntity entity) {
        this.tokenCallback = tokenCallback;
        this.entity = entity;
    }

    @Override
    public void onSuccess(int code, String result) {
        // Only 204 counts as success. Any other code shows a toast and tells the caller's callback
        // of the failure.
        if (code == 204) {
            // The action text is joined directly after the scheme text, followed by a slash and
            // the entity's key.
            String path = "http:" + entity.getOss_action() + "/" + entity.getKey();
            LogUploader.uploadToOss(path, tokenCallback.callback);
        } else {
            Toast.makeText(App.getContext(), "日志上传失败", Toast.LENGTH_LONG).show();
            tokenCallback.callback.uploadFailed(code, result);
        }
    }

    @Override
    public void onFailed(int code, String message) {
        tokenCallback.callback.uploadFailed(code, message);
    }

    @Override
    public void onProgress(long current, long total) {
        tokenCallback.callback.uploadProgress(current, total);
    }
}
