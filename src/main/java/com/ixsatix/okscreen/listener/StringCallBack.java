package com.ixsatix.okscreen.listener;

/**
 * Result of an HTTP call: onSuccess with the code and body, onFailed with the code (-1 without a response) and message.
 */
public interface StringCallBack {
    void onSuccess(int code, String result);

    void onFailed(int code, String message);
}
