/*
 * Singleton front for the device record in AppSettings2. The device code is generated on the first
 * request and saved, so later calls return the saved value. Token and soft info are read and
 * written straight through to AppSettings2.
 */
package com.ixsatix.okscreen.device;

import android.text.TextUtils;

import com.ixsatix.okscreen.App;
import com.ixsatix.okscreen.beans.DeviceSoftInfoEntity;
import com.ixsatix.okscreen.utils.AppSettings2;
import com.ixsatix.okscreen.utils.DeviceIdUtils;
import com.ixsatix.okscreen.utils.JsonUtils;

/**
 * The device record: code (generated once, then kept), token and the backend's soft info, all in AppSettings2.
 */
public class DeviceConfig {
    private static final DeviceConfig INSTANCE = new DeviceConfig();

    public static DeviceConfig getInstance() {
        return INSTANCE;
    }

    /**
     * synchronized so two first calls cannot both generate and save different codes; an empty
     * stored value, not only null, causes a new code.
     */
    public synchronized String getDeviceCode() {
        String deviceCode = AppSettings2.getDeviceId();
        if (TextUtils.isEmpty(deviceCode)) {
            deviceCode = DeviceIdUtils.generateDeviceId(App.getContext());
            AppSettings2.setDeviceId(deviceCode);
        }
        return deviceCode;
    }

    public String getDeviceType() {
        return "android";
    }

    /** null until the device is bound */
    public DeviceSoftInfoEntity getDeviceSoftInfo() {
        return JsonUtils.fromJson(AppSettings2.getDeviceSoftInfo(), DeviceSoftInfoEntity.class);
    }

    public void setToken(String token) {
        AppSettings2.setToken(token);
    }

    public String getToken() {
        return AppSettings2.getToken();
    }
}
