package com.ixsatix.okscreen.mode;

import com.ixsatix.okscreen.utils.AppSettings2;

/**
 * Local (offline) mode: programs from a U-disk, no server.
 */
public class LocalModeManager {
    private static final LocalModeManager INSTANCE = new LocalModeManager();

    public static LocalModeManager getInstance() {
        return INSTANCE;
    }

    public boolean isLocalMode() {
        return AppSettings2.isOfflineMode();
    }
}
