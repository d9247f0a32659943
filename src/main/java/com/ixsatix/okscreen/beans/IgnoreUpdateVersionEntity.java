package com.ixsatix.okscreen.beans;

/**
 * The app version the user chose to skip (AppSettings2.setIgnoreUpdateApp).
 */
public class IgnoreUpdateVersionEntity {
    private int version_code;

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }
}
