/*
 * Main-looper Handler owned by a player fragment; it acts only on the video-completed message and
 * ignores all other messages.
 */
package com.ixsatix.okscreen.fragment.playerfragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 播放器的主线程 Handler；消息 1000 = 视频播放完成
 */
class ProgramHandler extends Handler {
    static final int MSG_VIDEO_COMPLETED = 1000;
    final BaseMediaPlayerFragment fragment;

    ProgramHandler(BaseMediaPlayerFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // 矩阵播放时由矩阵通知切换
        if (msg.what == MSG_VIDEO_COMPLETED && !fragment.isMatrixReady()) {
            // Both pending timers are dropped before playNext, so the item does not advance twice,
            // once here and once from a timer.
            removeCallbacks(fragment.nextRunnable);
            removeCallbacks(fragment.skipRunnable);
            fragment.playNext();
        }
    }
}
