/*
 * Lets the user pick a server environment and confirm it. The radio group reports choices to
 * EnvironmentCheckListener, and the confirm button opens a CustomDialog whose answer goes to
 * EnvironmentConfirmCallback; both helpers receive this activity.
 */
package com.ixsatix.okscreen.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioGroup;

import cn.langrui.okscreen.R;

import com.ixsatix.okscreen.wiget.CustomDialog;

/**
 * 切换服务器环境
 */
public class ChangeEnvironmentActivity extends FragmentActivity implements View.OnClickListener {
    static final String TAG = "ChangeEnvironmentActivity";
    String selectedEnvironment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_environment);
        ((RadioGroup) findViewById(R.id.rg_environment)).setOnCheckedChangeListener(new EnvironmentCheckListener(this));
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        CustomDialog dialog = new CustomDialog.Builder().setTitle("").setContent(getString(R.string.change_env_tip))
                .setConfirmText(getString(R.string.prompt_ok)).setCancelText(getString(R.string.prompt_cancel)).build();
        dialog.setOnDialogListener(new EnvironmentConfirmCallback(this));
        // TAG names the dialog fragment in the fragment manager.
        dialog.show(getSupportFragmentManager(), TAG);
    }
}
