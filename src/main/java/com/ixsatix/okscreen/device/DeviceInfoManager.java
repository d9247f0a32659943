package com.ixsatix.okscreen.device;

import android.text.TextUtils;

/**
 * Hands on to DeviceConfig, which holds the device record.
 */
public class DeviceInfoManager {
    private static final DeviceInfoManager INSTANCE = new DeviceInfoManager();

    public static DeviceInfoManager getInstance() {
        return INSTANCE;
    }

    public String getDeviceCode() {
        return DeviceConfig.getInstance().getDeviceCode();
    }

    public void setToken(String token) {
        DeviceConfig.getInstance().setToken(token);
    }

    public String getToken() {
        return DeviceConfig.getInstance().getToken();
    }

    /** bound while a token is held */
    public boolean isBound() {
        return !TextUtils.isEmpty(getToken());
    }
}
