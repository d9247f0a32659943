/*
 * Treats the device as special exactly when DeviceUtils reports it as supported.
 */
package com.ixsatix.okscreen.utils;

/**
 * 设备类型判断
 */
public class DeviceTypeUtil {

    /**
     * 特殊设备：DeviceUtils 单独适配的硬件型号
     */
    public static boolean isSpecialDevice() {
        return DeviceUtils.isSupportedDevice();
    }
}
