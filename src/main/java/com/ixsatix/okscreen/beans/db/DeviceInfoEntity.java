package com.ixsatix.okscreen.beans.db;

import org.litepal.LitePalSupport;

/**
 * Database copy of the device token; AppSettings2.getToken falls back to the last row.
 */
public class DeviceInfoEntity extends LitePalSupport {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
