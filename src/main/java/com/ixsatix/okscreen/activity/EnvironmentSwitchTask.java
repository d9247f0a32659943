package com.ixsatix.okscreen.activity;

import com.ixsatix.okscreen.utils.AppUtil;

/**
 * 清除旧环境的数据后重启应用，之后连接新环境的服务器
 */
class EnvironmentSwitchTask implements Runnable {
    final EnvironmentConfirmCallback environmentConfirmCallback;

    EnvironmentSwitchTask(EnvironmentConfirmCallback environmentConfirmCallback) {
        this.environmentConfirmCallback = environmentConfirmCallback;
    }

    @Override
    public void run() {
        AppUtil.restartApp(environmentConfirmCallback.changeEnvironmentActivity);
    }
}
