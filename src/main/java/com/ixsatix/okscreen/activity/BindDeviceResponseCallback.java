/*
 * Handles one bind-status reply for a device code. An unparsable or non-200 reply becomes an
 * alert, and a bound reply with a token is stored before ProgramActivity is opened through the
 * owning task's activity.
 */
package com.ixsatix.okscreen.activity;

import android.text.TextUtils;

import com.ixsatix.okscreen.device.DeviceInfoManager;
import com.ixsatix.okscreen.device.account.AccountStore;
import com.ixsatix.okscreen.listener.StringCallBack;
import com.ixsatix.okscreen.utils.AlertReporter;
import com.ixsatix.okscreen.utils.AppSettings2;
import com.ixsatix.okscreen.utils.LogUtil;

import org.json.JSONObject;

/**
 * 绑定查询的回调：已绑定时保存 token、设备信息和账号并进入节目页，未绑定时继续轮询
 */
class BindDeviceResponseCallback implements StringCallBack {
    final BindDeviceRequestTask bindDeviceRequestTask;
    final String deviceCode;

    BindDeviceResponseCallback(BindDeviceRequestTask bindDeviceRequestTask, String deviceCode) {
        this.bindDeviceRequestTask = bindDeviceRequestTask;
        this.deviceCode = deviceCode;
    }

    @Override
    public void onSuccess(int code, String result) {
        JSONObject reply;
        try {
            // A parse error is folded into a null reply, so it takes the same failure path as a
            // bad status code.
            reply = new JSONObject(result);
        } catch (Exception e) {
            reply = null;
        }
        if (code != 200 || reply == null) {
            onFailed(code, result);
            return;
        }
        // optBoolean gives false when the field is missing, so a reply without bound counts as not
        // yet bound and raises no alert.
        if (!reply.optBoolean("bound")) {
            LogUtil.debug(BindDeviceActivity.TAG, "device " + this.deviceCode + " not bound yet");
            return;
        }
        String token = reply.optString("token");
        // optString returns an empty string for a missing token, which TextUtils.isEmpty catches,
        // and the page then stays on the bind screen.
        if (TextUtils.isEmpty(token)) {
            AlertReporter.alert(AlertReporter.AlertType.BIND_TOKEN_EMPTY, "bound without token, deviceCode: " + this.deviceCode);
            return;
        }
        DeviceInfoManager.getInstance().setToken(token);
        JSONObject softInfo = reply.optJSONObject("device_soft_info");
        if (softInfo != null) {
            AppSettings2.setDeviceSoftInfo(softInfo.toString());
        }
        AccountStore.getInstance().setAccount(reply.optString("account"));
        // Opening the page comes last, so the token, soft info and account are all stored first;
        // e.g. {"bound":true,"token":"t"} stores t, skips soft info and sets an empty account.
        this.bindDeviceRequestTask.bindDeviceActivity.openProgramPage();
    }

    @Override
    public void onFailed(int code, String reason) {
        AlertReporter.alert(AlertReporter.AlertType.GET_BINDCODE_ERROR, "bind request failed, deviceCode: " + this.deviceCode + ", code: " + code + ", " + reason);
    }
}
