/*
 * An immutable play item that getPlayFile hands to the players; a null localPath makes
 * PlayRunnable skip the item once its duration has passed.
 */
package com.ixsatix.okscreen.fragment.playerfragment;

/**
 * 一个播放项：播放地址、本地缓存路径、时长(秒)
 */
public class PlayFileInfo {
    // 播放地址，可能为空
    final String url;
    // 本地缓存路径
    final String localPath;
    final double duration;

    public PlayFileInfo(String url, String localPath, double duration) {
        this.url = url;
        this.localPath = localPath;
        this.duration = duration;
    }
}
