/*
 * Runs when a matrix time slot ends; it calls pauseVideo with no file, which in
 * MediaPlayerFragment releases the player.
 */
package com.ixsatix.okscreen.fragment.playerfragment;

/**
 * 矩阵指定的时段结束：停下视频，等待矩阵的下一个通知
 */
class EndRunnable implements Runnable {
    final BaseMediaPlayerFragment fragment;

    EndRunnable(BaseMediaPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.pauseVideo(null);
    }
}
