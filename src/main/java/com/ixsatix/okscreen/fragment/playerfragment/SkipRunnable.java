/*
 * Skips a media item that did not start playing, run once its timeout expires. It logs the item's
 * path, pauses through the fragment, then steps the fragment's play index forward.
 */
package com.ixsatix.okscreen.fragment.playerfragment;

import com.ixsatix.okscreen.utils.LogUtil;

/**
 * 视频没有在播放：超时后跳过它
 */
class SkipRunnable implements Runnable {
    final BaseMediaPlayerFragment fragment;

    SkipRunnable(BaseMediaPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        LogUtil.debugAndSave(BaseMediaPlayerFragment.TAG, "skip video " + fragment.lastFilePath);
        fragment.pauseVideo(null);
        // The index is only moved when there is a playlist; with an empty or null list the item is
        // just paused.
        if (fragment.dataList != null && !fragment.dataList.isEmpty()) {
            fragment.setPlayIndex(fragment.playIndex + 1);
        }
    }
}
