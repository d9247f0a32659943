/*
 * Ignores both outcomes of a request; reportError uses it, so that call's response is discarded.
 */
package com.ixsatix.okscreen.report;

import com.ixsatix.okscreen.listener.StringCallBack;

final class NoopStringCallback implements StringCallBack {
    @Override
    public void onSuccess(int code, String msg) {
    }

    @Override
    public void onFailed(int code, String msg) {
    }
}
