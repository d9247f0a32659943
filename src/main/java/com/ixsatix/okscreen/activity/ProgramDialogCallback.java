/*
 * Marks the program screen's dialog as shown whether the user confirms or cancels, so both buttons
 * set the same persistent flag.
 */
package com.ixsatix.okscreen.activity;

import com.ixsatix.okscreen.AppSettings;
import com.ixsatix.okscreen.wiget.CustomDialog;

/**
 * 节目页面弹窗，点击确定和取消的操作
 */
class ProgramDialogCallback implements CustomDialog.OnDialogListener {
    final ProgramActivity programActivity;

    ProgramDialogCallback(ProgramActivity programActivity) {
        this.programActivity = programActivity;
    }

    @Override
    public void onConfirm() {
        AppSettings.getInstance().setDialogShown(true);
    }

    @Override
    public void onCancel() {
        AppSettings.getInstance().setDialogShown(true);
    }
}
