/*
 * Lets the user pick a play mode and confirm it. The radio group reports to PlayModeCheckListener,
 * and one PlayModeConfirmListener serves both dialog buttons, telling them apart by the which
 * value Android passes.
 */
package com.ixsatix.okscreen.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import cn.langrui.okscreen.R;

/**
 * 选择播放方式，确认后重启应用
 */
public class PlayModeActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_mode);
        ((RadioGroup) findViewById(R.id.rg_play_mode)).setOnCheckedChangeListener(new PlayModeCheckListener(this));
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        PlayModeConfirmListener listener = new PlayModeConfirmListener(this);
        // The dialog is built anew on each confirm press.
        new AlertDialog.Builder(this).setMessage(R.string.play_mode_restart_tip)
                .setPositiveButton(R.string.prompt_ok, listener).setNegativeButton(R.string.prompt_cancel, listener).show();
    }
}
