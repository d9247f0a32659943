package com.ixsatix.okscreen.report;

import android.widget.Toast;

import com.ixsatix.okscreen.App;
import com.ixsatix.okscreen.beans.UploadEntity;
import com.ixsatix.okscreen.listener.StringCallBack;
import com.ixsatix.okscreen.listener.UploadLocalLogCallBack;
import com.ixsatix.okscreen.utils.HttpClient;
import com.ixsatix.okscreen.utils.JsonUtils;

import java.io.File;

/**
 * First step of the log upload. It parses the upload target from the token response and uploads
 * the file to it.
 */
final class TokenCallback implements StringCallBack {
    final HttpClient client;
    final File file;
    final UploadLocalLogCallBack callback;

    TokenCallback(HttpClient client, File file, UploadLocalLogCallBack callback) {
        this.client = client;
        this.file = file;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int code, String result) {
        UploadEntity entity = JsonUtils.fromJson(result, UploadEntity.class);
        // If the response does not parse, nothing is uploaded and the caller's callback is told
        // of the failure.
        if (entity != null) {
            client.upload(entity, file, new LogUploadCallback(this, entity));
        } else {
            callback.uploadFailed(code, result);
        }
    }

    @Override
    public void onFailed(int code, String message) {
        // A token failure shows the message and tells the upload callback.
        Toast.makeText(App.getContext(), message, Toast.LENGTH_LONG).show();
        callback.uploadFailed(code, message);
    }
}
