/*
 * Applies the chosen environment when the dialog is confirmed. It saves the key and wipes the
 * account, token and program cache so nothing from the old environment carries over. It then runs
 * EnvironmentSwitchTask 1.5 seconds later; cancelling does nothing.
 */
package com.ixsatix.okscreen.activity;

import android.os.Handler;
import android.text.TextUtils;

import cn.langrui.okscreen.R;

import com.ixsatix.okscreen.device.DeviceInfoManager;
import com.ixsatix.okscreen.device.account.AccountStore;
import com.ixsatix.okscreen.program.ProgramManager;
import com.ixsatix.okscreen.utils.AppSettings2;
import com.ixsatix.okscreen.utils.ToastUtil;
import com.ixsatix.okscreen.wiget.CustomDialog;

/**
 * 确认切换环境的回调
 */
class EnvironmentConfirmCallback implements CustomDialog.OnDialogListener {
    final ChangeEnvironmentActivity changeEnvironmentActivity;

    EnvironmentConfirmCallback(ChangeEnvironmentActivity changeEnvironmentActivity) {
        this.changeEnvironmentActivity = changeEnvironmentActivity;
    }

    @Override
    public void onConfirm() {
        // Null or empty means no known radio button was checked, so a failure toast is shown and
        // no setting changes.
        if (TextUtils.isEmpty(this.changeEnvironmentActivity.selectedEnvironment)) {
            ToastUtil.show(this.changeEnvironmentActivity, this.changeEnvironmentActivity.getString(R.string.modify_env_failed));
            return;
        }
        AppSettings2.setEnvironment(this.changeEnvironmentActivity.selectedEnvironment);
        AccountStore.getInstance().setAccount("");
        DeviceInfoManager.getInstance().setToken("");
        ProgramManager.getInstance().setPrograms(null);
        // The Handler is bound to the calling thread's looper and runs the switch task 1500 ms
        // after the cleared values are saved.
        new Handler().postDelayed(new EnvironmentSwitchTask(this), 1500);
    }

    @Override
    public void onCancel() {
    }
}
