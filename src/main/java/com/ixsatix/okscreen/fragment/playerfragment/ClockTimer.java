/*
 * A CountDownTimer that, on each tick, makes the fragment's millisecond clock text visible and
 * shows the server time in it. On the first tick after the fragment is detached or that text view
 * is gone, it cancels itself, so it stops without help from outside.
 */
package com.ixsatix.okscreen.fragment.playerfragment;

import android.os.CountDownTimer;
import android.view.View;

import com.ixsatix.okscreen.utils.ServerTimeSync;
import com.ixsatix.okscreen.utils.TimeFormatter;

/**
 * 毫秒级计时器：显示服务器时间，碎片移除后自行停止
 */
class ClockTimer extends CountDownTimer {
    final BaseMediaPlayerFragment fragment;

    ClockTimer(BaseMediaPlayerFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (!fragment.isAdded() || fragment.millsClockDebugText == null) {
            cancel();
            return;
        }
        fragment.millsClockDebugText.setVisibility(View.VISIBLE);
        fragment.millsClockDebugText.setText(TimeFormatter.format(ServerTimeSync.getServerTime(), ""));
    }

    @Override
    public void onFinish() {
    }
}
