/*
 * Turns an alert type and description into one tagged warning line, logs it locally, then uploads
 * it through LogUploader.reportError at the "warning" level. The line holds a fixed client-warning
 * marker, the type's key and a device label built from DeviceConfig's soft info, so uploaded
 * warnings can be grouped by type and by device.
 */
package com.ixsatix.okscreen.utils;

import android.text.TextUtils;

import com.ixsatix.okscreen.beans.DeviceSoftInfoEntity;
import com.ixsatix.okscreen.device.DeviceConfig;
import com.ixsatix.okscreen.report.LogUploader;

public class AlertReporter {
    private static final String TAG = "g";

    public static void alert(AlertType type, String des) {
        // A null type or an empty description drops the alert; nothing is logged or uploaded.
        if (type == null || TextUtils.isEmpty(des)) return;
        // For example, PLAYBACK_FAILED with des "x" on a device with id 7 and device code c gives
        // "[qp_client_warning][playback_failed][7, c]x". With no soft info the third bracket is
        // empty.
        String finalAlert = String.format("[%s][%s][%s]%s", "qp_client_warning", type.key, getDeviceLabel(), des);
        LogUtil.warn(TAG, "alert: " + finalAlert);
        sendWarning(finalAlert);
    }

    private static void sendWarning(String des) {
        if (TextUtils.isEmpty(des)) return;
        LogUploader.reportError(des, "warning");
    }

    /**
     * Returns "id, device_code" from the current soft info, or an empty label before that info is
     * loaded.
     */
    private static String getDeviceLabel() {
        DeviceSoftInfoEntity deviceSoftInfo = DeviceConfig.getInstance().getDeviceSoftInfo();
        if (deviceSoftInfo == null) {
            return "";
        }
        return deviceSoftInfo.getId() + ", " + deviceSoftInfo.getDevice_code();
    }

    public enum AlertType {
        ILLEGAL_PROGRAM_DATA("illegal_program_data"),
        PLAYBACK_FAILED("playback_failed"),
        GET_BINDCODE_ERROR("get_bindcode_error"),
        GENERATE_DEVICE_CODE_ERROR("generate_device_code_error"),
        FATAL_DATA_ERROR("fatal_data_error"),
        PLAY_MODE_CHANGE("play_mode_change"),
        LOW_MEMORY_OR_STORAGE("low_memory_or_storage"),
        PUSH_CMD_ACK("push_cmd_ack"),
        DEVICE_UNBIND("device_unbind"),

        BIND_TOKEN_EMPTY("bind_get_token_empty"),
        DATA_LOGIC_ABNORMAL("data_logic_abnormal");

        AlertType(String key) {
            this.key = key;
        }

        public String key;
    }
}
