/*
 * Decides what to do with the version reply. A bad or failed reply goes to onFailed, which logs
 * and may toast. A version that is not newer, or was ignored without force, leads at most to an
 * "up to date" toast. A newer version shows a CustomDialog whose buttons UpgradeDialogListener
 * handles. No UI is shown once the activity is finishing.
 */
package com.ixsatix.okscreen.upgrade;

import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;

import cn.langrui.okscreen.R;

import com.ixsatix.okscreen.beans.IgnoreUpdateVersionEntity;
import com.ixsatix.okscreen.listener.StringCallBack;
import com.ixsatix.okscreen.utils.AppSettings2;
import com.ixsatix.okscreen.utils.JsonUtils;
import com.ixsatix.okscreen.utils.LogUtil;
import com.ixsatix.okscreen.utils.ToastUtil;
import com.ixsatix.okscreen.wiget.CustomDialog;

/**
 * 比较服务器版本与已安装版本，有新版本时弹框询问
 */
final class VersionCheckCallback implements StringCallBack {
    private static final String TAG = "UpgradeManager";
    final FragmentActivity activity;
    final boolean tipFailure;
    final boolean tipLatest;
    final boolean force;

    VersionCheckCallback(FragmentActivity activity, boolean tipFailure, boolean tipLatest, boolean force) {
        this.activity = activity;
        this.tipFailure = tipFailure;
        this.tipLatest = tipLatest;
        this.force = force;
    }

    @Override
    public void onSuccess(int code, String result) {
        // A non-200 code or an unparseable body both give null and take the failure path, so
        // tipFailure covers either case.
        AppVersionInfo version = code == 200 ? JsonUtils.fromJson(result, AppVersionInfo.class) : null;
        if (version == null) {
            onFailed(code, result);
            return;
        }
        // The activity is finishing, so no toast or dialog is shown.
        if (activity.isFinishing()) {
            return;
        }
        IgnoreUpdateVersionEntity ignored = AppSettings2.getIgnoreUpdateApp();
        // 用户忽略过的版本只在强制检查时提示
        boolean skip = !force && ignored != null && ignored.getVersion_code() == version.version_code;
        LogUtil.debug(TAG, "server version " + version.version_code + ", installed " + installedVersionCode() + ", skip " + skip);
        // For example, with server 13 and installed 13 it counts as latest. With server 14,
        // ignored 14 and force false it is skipped the same way, with a toast only if tipLatest is
        // set.
        if (version.version_code <= installedVersionCode() || skip) {
            if (tipLatest) {
                ToastUtil.show(activity, activity.getString(R.string.upgrade_latest));
            }
            return;
        }
        // The title is built with the version name and the body is the server's description;
        // confirm means upgrade and cancel means ignore.
        CustomDialog dialog = new CustomDialog.Builder().setTitle(activity.getString(R.string.upgrade_found, version.version_name))
                .setContent(version.desc).setConfirmText(activity.getString(R.string.upgrade_now))
                .setCancelText(activity.getString(R.string.upgrade_ignore)).build();
        // The listener keeps this activity and version for the download and for storing the
        // ignored code.
        dialog.setOnDialogListener(new UpgradeDialogListener(activity, version));
        dialog.show(activity.getSupportFragmentManager(), TAG);
    }

    @Override
    public void onFailed(int code, String message) {
        LogUtil.warn(TAG, "check update failed: " + code + " " + message);
        // Failures are always logged, but the toast needs both tipFailure and a live activity.
        if (tipFailure && !activity.isFinishing()) {
            ToastUtil.show(activity, activity.getString(R.string.upgrade_check_failed));
        }
    }

    private int installedVersionCode() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package info cannot be found the result is 0, so any positive server version
            // counts as newer.
            return 0;
        }
    }
}
