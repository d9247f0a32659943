/*
 * Sends the device heartbeat as a PUT whose JSON body holds only the device code, with the result
 * going to the caller's callback. In the same call it asks the push-message endpoint for that
 * device's pending messages.
 */
package com.ixsatix.okscreen.heartbeat;

import android.content.Context;

import com.ixsatix.okscreen.ApiConfig;
import com.ixsatix.okscreen.device.DeviceInfoManager;
import com.ixsatix.okscreen.listener.StringCallBack;
import com.ixsatix.okscreen.push.PushMessageReceiver;
import com.ixsatix.okscreen.utils.HttpClient;
import com.ixsatix.okscreen.utils.JsonUtils;

import java.util.Collections;

/**
 * 心跳包：签名的 PUT 请求（签名由 HttpClient.put 添加），同时拉取待处理的推送消息
 */
public class HeartbeatManager {

    public void sendHeartbeat(Context context, StringCallBack callback) {
        String deviceCode = DeviceInfoManager.getInstance().getDeviceCode();
        new HttpClient().put(ApiConfig.getUrl(ApiConfig.HEARTBEAT), JsonUtils.toJson(Collections.singletonMap("deviceCode", deviceCode)), callback);
        // This GET is fired straight after the PUT and does not wait for the heartbeat's callback,
        // so the two requests finish independently.
        PushMessageReceiver.receive(deviceCode);
    }
}
