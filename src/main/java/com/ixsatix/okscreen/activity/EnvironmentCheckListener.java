/*
 * Maps the checked radio button in ChangeEnvironmentActivity to an environment key and stores it
 * in selectedEnvironment. The key is only applied later, when EnvironmentConfirmCallback reads it
 * on confirm.
 */
package com.ixsatix.okscreen.activity;

import android.widget.RadioGroup;

import cn.langrui.okscreen.R;

import com.ixsatix.okscreen.report.LogUploader;

/**
 * 选择环境变化的回调
 */
class EnvironmentCheckListener implements RadioGroup.OnCheckedChangeListener {
    final ChangeEnvironmentActivity changeEnvironmentActivity;

    EnvironmentCheckListener(ChangeEnvironmentActivity changeEnvironmentActivity) {
        this.changeEnvironmentActivity = changeEnvironmentActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A warning is reported on every check change, before the id is matched, even for an id
        // that maps to no environment.
        LogUploader.reportError("切换环境", "warning");
        switch (checkedId) {
            case R.id.rb_environment_dev:
                this.changeEnvironmentActivity.selectedEnvironment = "ENVIRONMENT_DEV";
                return;
            case R.id.rb_environment_fat:
                this.changeEnvironmentActivity.selectedEnvironment = "ENVIRONMENT_FAT";
                return;
            case R.id.rb_environment_product:
                this.changeEnvironmentActivity.selectedEnvironment = "ENVIRONMENT_PROD";
                return;
            case R.id.rb_environment_stage:
                this.changeEnvironmentActivity.selectedEnvironment = "ENVIRONMENT_STAGE";
                return;
            // An unknown id leaves selectedEnvironment unchanged, so the earlier choice, or an
            // empty value, stays in place for the confirm step.
            default:
                return;
        }
    }
}
