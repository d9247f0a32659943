/*
 * Rebuilds the cached error-report URL and then restarts the app from the environment page.
 */
package com.ixsatix.okscreen.activity;

import com.ixsatix.okscreen.ApiPaths;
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
        // ERROR_REPORT_URL is a static field built when its class loads, so it has to be rebuilt;
        // getUrl reads whatever environment AppSettings2 holds at this moment.
        ApiPaths.ERROR_REPORT_URL = ApiPaths.getUrl(ApiPaths.ERROR_REPORT);
        AppUtil.restartApp(this.environmentConfirmCallback.changeEnvironmentActivity);
    }
}
