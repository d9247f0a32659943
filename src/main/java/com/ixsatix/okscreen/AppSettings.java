/*
 * Holds no state of its own: every call reads or writes AppSettings2 straight away, so a change
 * made through either class is seen by both at once.
 */
package com.ixsatix.okscreen;

import com.ixsatix.okscreen.utils.AppSettings2;

/**
 * Instance view of the AppSettings2 preferences under the names the players and menus use.
 */
public class AppSettings {
    /**
     * Created eagerly when the class loads; with no other fields, the shared instance is only a
     * convenience.
     */
    private static final AppSettings INSTANCE = new AppSettings();

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public String getRefTimeType() {
        return AppSettings2.getMatrixRefTimeType();
    }

    public void setRefTimeType(String refTimeType) {
        AppSettings2.setMatrixRefTimeType(refTimeType);
    }

    /**
     * This writes the privacy-shown flag that ProgramActivity checks before it offers its first
     * dialog.
     */
    public void setDialogShown(boolean shown) {
        AppSettings2.setPrivacyShown(shown);
    }

    public String getImageScaleType() {
        return AppSettings2.getImageScaleType();
    }

    public boolean isNormalMatrix() {
        return AppSettings2.isUseMatrix();
    }

    public boolean isPreloadImage() {
        return AppSettings2.isPreloadImageWhenMatrix();
    }

    public String getPlayMode() {
        return AppSettings2.getPlayMode();
    }

    /** the playerfragment package is the full player */
    public boolean isFullPlayerMode() {
        return AppSettings2.isUseNewPlayerFragment();
    }

    public boolean isUseFilesDir() {
        return AppSettings2.isStorageInFiles();
    }
}
