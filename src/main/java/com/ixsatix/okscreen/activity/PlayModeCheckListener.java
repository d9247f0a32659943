/*
 * Saves the play mode as soon as a radio button is checked, mapping each of four buttons to a play
 * mode name in AppSettings2. The new mode takes effect only when PlayModeConfirmListener restarts
 * the app.
 */
package com.ixsatix.okscreen.activity;

import android.widget.RadioGroup;

import cn.langrui.okscreen.R;

import com.ixsatix.okscreen.utils.AppSettings2;

/**
 * 切换播放模式的回调
 */
class PlayModeCheckListener implements RadioGroup.OnCheckedChangeListener {
    final PlayModeActivity playModeActivity;

    PlayModeCheckListener(PlayModeActivity playModeActivity) {
        this.playModeActivity = playModeActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The device config is marked as changed on every check, even when the id matches none of
        // the four buttons and no mode is saved.
        AppSettings2.setChangeDeviceConfig(true);
        switch (checkedId) {
            case R.id.rb_play_mode_default:
                AppSettings2.setPlayMode("DefaultPlayMode");
                break;
            case R.id.rb_play_mode_quality:
                AppSettings2.setPlayMode("SurfaceViewPlayMode");
                break;
            case R.id.rb_play_mode_fluent_soft:
                AppSettings2.setPlayMode("SystemPlayMode");
                break;
            case R.id.rb_play_mode_fluent_soft2:
                AppSettings2.setPlayMode("ExoPlayMode");
                break;
        }
    }
}
