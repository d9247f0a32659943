/*
 * Play actions a player offers: move to the next item, show an image or a video, stop video, and
 * release its handler.
 */
package com.ixsatix.okscreen.fragment.playerfragment;

/**
 * 播放器对外的播放动作
 */
public interface PlayerCallback {
    void playNext();

    void releaseHandler();

    void playImage(PlayFileInfo file);

    void playVideo(PlayFileInfo file);

    void pauseVideo(PlayFileInfo file);
}
