/*
 * Applies the saved play mode on dialog confirm by restarting the app, for any button index passed
 * as which.
 */
package com.ixsatix.okscreen.activity;

import android.content.DialogInterface;

import com.ixsatix.okscreen.utils.AppSettings2;
import com.ixsatix.okscreen.utils.AppUtil;

/**
 * 确认切换播放模式的回调
 */
class PlayModeConfirmListener implements DialogInterface.OnClickListener {
    final PlayModeActivity playModeActivity;

    PlayModeConfirmListener(PlayModeActivity playModeActivity) {
        this.playModeActivity = playModeActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Surface view mode has its scale reset to 1.0 before the restart; other modes keep their
        // saved scale.
        if (AppSettings2.getPlayMode().equals("SurfaceViewPlayMode")) {
            AppSettings2.setScale(1.0f);
        }
        AppUtil.restartApp(this.playModeActivity);
    }
}
