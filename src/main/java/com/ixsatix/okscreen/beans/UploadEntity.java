package com.ixsatix.okscreen.beans;

/**
 * Upload target from the log token call: oss_action ("//host:port/path") and the object key.
 */
public class UploadEntity {
    private String oss_action;
    private String key;

    public String getOss_action() {
        return oss_action;
    }

    public String getKey() {
        return key;
    }
}
