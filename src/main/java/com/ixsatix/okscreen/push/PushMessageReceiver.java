/*
 * Fetches the device's pending push messages with a GET and applies them in this callback. For
 * image-saturation messages it stores the value, then posts an EventBus event so views can reapply
 * it.
 */
package com.ixsatix.okscreen.push;

import android.net.Uri;

import com.ixsatix.okscreen.ApiConfig;
import com.ixsatix.okscreen.listener.StringCallBack;
import com.ixsatix.okscreen.push.message.ImageSaturationPushMessage;
import com.ixsatix.okscreen.utils.AppSettings2;
import com.ixsatix.okscreen.utils.HttpClient;
import com.ixsatix.okscreen.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 拉取设备待处理的推送消息，目前处理图片饱和度消息
 */
public class PushMessageReceiver implements StringCallBack {
    private static final String TAG = "PushMessageReceiver";

    public static void receive(String deviceCode) {
        // The device code is URL-encoded because it is sent as a query parameter.
        new HttpClient().get(ApiConfig.getUrl(ApiConfig.PUSH_MESSAGES) + "?deviceCode=" + Uri.encode(deviceCode), new PushMessageReceiver());
    }

    @Override
    public void onSuccess(int code, String result) {
        try {
            // The response code is not checked here; a body that is not a JSON array throws and is
            // only logged.
            JSONArray messages = new JSONArray(result);
            for (int i = 0; i < messages.length(); i++) {
                JSONObject message = messages.getJSONObject(i);
                // Messages of any other type are skipped.
                if ("image_saturation".equals(message.optString("type"))) {
                    // A missing or non-numeric value throws, which also stops the messages after
                    // it in the same batch.
                    AppSettings2.setImageSaturation((float) message.getDouble("value"));
                    // Posted after the value is stored, so subscribers read the new saturation
                    // from the settings.
                    EventBus.getDefault().post(new ImageSaturationPushMessage());
                }
            }
        } catch (Exception e) {
            LogUtil.warn(TAG, "bad push messages: " + code + " " + result);
        }
    }

    @Override
    public void onFailed(int code, String reason) {
        LogUtil.warn(TAG, "push messages failed: " + code + " " + reason);
    }
}
