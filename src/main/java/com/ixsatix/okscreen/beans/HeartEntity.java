package com.ixsatix.okscreen.beans;

/**
 * Heartbeat answer; code "404" on a 400 answer means the device is not bound.
 */
public class HeartEntity {
    private String code;

    public String getCode() {
        return code;
    }
}
