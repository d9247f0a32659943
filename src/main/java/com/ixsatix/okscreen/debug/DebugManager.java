/*
 * Singleton for debug state: isShowDebug reads the saved setting on every call, and players report
 * their kind, play position and video size through the setters.
 */
package com.ixsatix.okscreen.debug;

import com.ixsatix.okscreen.utils.AppSettings2;

/**
 * 本地调试信息：是否展示(AppSettings2.isShowDebug)及播放器上报的当前状态
 */
public class DebugManager {
    private static final DebugManager INSTANCE = new DebugManager();
    /**
     * Each setter overwrites the previous value, so the single instance holds whatever a player
     * reported last.
     */
    private String playerInfo;
    private int layoutIndex;
    private int elementIndex;
    private int videoWidth;
    private int videoHeight;

    public static DebugManager getInstance() {
        return INSTANCE;
    }

    public boolean isShowDebug() {
        return AppSettings2.isShowDebug();
    }

    public void setPlayPosition(int layoutIndex, int elementIndex) {
        this.layoutIndex = layoutIndex;
        this.elementIndex = elementIndex;
    }

    public void setPlayerInfo(String playerInfo) {
        this.playerInfo = playerInfo;
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }
}
