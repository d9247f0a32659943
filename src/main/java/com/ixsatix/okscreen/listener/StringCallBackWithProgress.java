package com.ixsatix.okscreen.listener;

/**
 * An upload's result, with the bytes sent so far.
 */
public interface StringCallBackWithProgress extends StringCallBack {
    void onProgress(long current, long total);
}
