/*
 * Posted to show matrix debug text: it makes the fragment's matrix debug view visible and sets the
 * given log as its text, and does nothing when that view is null.
 */
package com.ixsatix.okscreen.fragment.playerfragment;

import android.view.View;

/**
 * 显示矩阵调试信息
 */
class DebugInfoRunnable implements Runnable {
    final BaseMediaPlayerFragment fragment;
    final StringBuilder log;

    DebugInfoRunnable(BaseMediaPlayerFragment fragment, StringBuilder log) {
        this.fragment = fragment;
        this.log = log;
    }

    @Override
    public void run() {
        if (fragment.matrixDebugText != null) {
            fragment.matrixDebugText.setVisibility(View.VISIBLE);
            fragment.matrixDebugText.setText(log);
        }
    }
}
