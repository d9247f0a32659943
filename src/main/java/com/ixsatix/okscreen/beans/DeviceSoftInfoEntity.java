package com.ixsatix.okscreen.beans;

/**
 * The backend's record of this device, stored as JSON with AppSettings2.setDeviceSoftInfo.
 */
public class DeviceSoftInfoEntity {
    private int id;
    private String device_code;

    public int getId() {
        return id;
    }

    public String getDevice_code() {
        return device_code;
    }
}
