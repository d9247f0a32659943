/*
 * Single shared instance that starts an update check by sending a GET to the version endpoint.
 * VersionCheckCallback handles the reply, showing the dialog and any toasts.
 */
package com.ixsatix.okscreen.upgrade;

import android.support.v4.app.FragmentActivity;

import com.ixsatix.okscreen.ApiConfig;
import com.ixsatix.okscreen.utils.HttpClient;

/**
 * 版本更新：向服务器查询最新版本，有更新时询问后下载并交给系统安装
 */
public class UpgradeManager {
    private static final UpgradeManager INSTANCE = new UpgradeManager();

    public static UpgradeManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param tipFailure 查询失败时提示
     * @param tipLatest  没有新版本时提示
     * @param force      为 true 时用户忽略过的版本也会提示
     */
    public void checkUpdate(FragmentActivity activity, boolean tipFailure, boolean tipLatest, boolean force) {
        // The flags are passed through unchanged, and all decisions happen in the callback.
        new HttpClient().get(ApiConfig.getUrl(ApiConfig.APP_VERSION), new VersionCheckCallback(activity, tipFailure, tipLatest, force));
    }
}
