/*
 * Handles the upgrade dialog and then the APK download. Confirm downloads into the cache
 * directory, and when this same object gets the download result it hands the file to the system
 * installer through a FileProvider URI. Cancel stores the version code so later checks can skip
 * it.
 */
package com.ixsatix.okscreen.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import cn.langrui.okscreen.R;

import com.ixsatix.okscreen.beans.IgnoreUpdateVersionEntity;
import com.ixsatix.okscreen.listener.StringCallBack;
import com.ixsatix.okscreen.utils.AppSettings2;
import com.ixsatix.okscreen.utils.HttpClient;
import com.ixsatix.okscreen.utils.ToastUtil;
import com.ixsatix.okscreen.wiget.CustomDialog;

import java.io.File;

/**
 * 确定：下载安装包并交给系统安装；取消：记下忽略的版本
 */
final class UpgradeDialogListener implements CustomDialog.OnDialogListener, StringCallBack {
    final Activity activity;
    final AppVersionInfo version;

    UpgradeDialogListener(Activity activity, AppVersionInfo version) {
        this.activity = activity;
        this.version = version;
    }

    @Override
    public void onConfirm() {
        ToastUtil.show(activity, activity.getString(R.string.upgrade_downloading));
        // The fixed file name means each download overwrites the earlier APK.
        new HttpClient().download(version.url, new File(activity.getCacheDir(), "upgrade.apk"), this);
    }

    @Override
    public void onCancel() {
        IgnoreUpdateVersionEntity entity = new IgnoreUpdateVersionEntity();
        entity.setVersion_code(version.version_code);
        // Only the version code is stored, and VersionCheckCallback compares against it unless the
        // check is forced.
        AppSettings2.setIgnoreUpdateApp(entity);
    }

    // 下载完成
    @Override
    public void onSuccess(int code, String result) {
        // The authority has to match a FileProvider declared as "<package>.fileprovider", and the
        // result string is taken as the downloaded file's path.
        Uri apk = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(result));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apk, "application/vnd.android.package-archive");
        // Read permission lets the installer open the content URI, and NEW_TASK starts it as a
        // separate task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public void onFailed(int code, String message) {
        ToastUtil.show(activity, activity.getString(R.string.upgrade_download_failed));
    }
}
