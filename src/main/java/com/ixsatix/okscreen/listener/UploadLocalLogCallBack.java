package com.ixsatix.okscreen.listener;

/**
 * Outcome of a log file upload (token, upload, register).
 */
public interface UploadLocalLogCallBack {
    void uploadSuccess(int code, String result);

    void uploadFailed(int code, String message);

    void uploadProgress(long current, long total);
}
