/*
 * Serves as dialog listener, cache-clear listener and UI-thread runnable in one object. Confirming
 * clears programs and logs, then starts media clearing with this object as listener, and the
 * reported size reaches run through a field.
 */
package com.ixsatix.okscreen.activity;

import android.text.format.Formatter;

import cn.langrui.okscreen.R;

import com.ixsatix.okscreen.listener.ClearCacheListener;
import com.ixsatix.okscreen.program.ProgramManager;
import com.ixsatix.okscreen.report.CacheCleaner;
import com.ixsatix.okscreen.utils.ToastUtil;
import com.ixsatix.okscreen.wiget.CustomDialog;

/**
 * 确认清除应用：清除媒体、缓存、日志和节目，完成后提示清除的大小
 */
class ClearAppConfirmCallback implements CustomDialog.OnDialogListener, ClearCacheListener, Runnable {
    final MenuClearAppItemListener menuClearAppItemListener;
    private long clearedSize;

    ClearAppConfirmCallback(MenuClearAppItemListener menuClearAppItemListener) {
        this.menuClearAppItemListener = menuClearAppItemListener;
    }

    @Override
    public void onConfirm() {
        MenuActivity activity = this.menuClearAppItemListener.menuActivity;
        // The program list is set to null before any files are deleted.
        ProgramManager.getInstance().setPrograms(null);
        CacheCleaner.clearLogs(activity);
        CacheCleaner.clearAllMedia(activity, this);
    }

    @Override
    public void onCancel() {
    }

    // 在线程池中回调
    @Override
    public void onClearedSize(long size) {
        this.clearedSize = size;
        // The toast has to be shown on the UI thread, so the size is stored first and read back in
        // run.
        this.menuClearAppItemListener.menuActivity.runOnUiThread(this);
    }

    @Override
    public void run() {
        MenuActivity activity = this.menuClearAppItemListener.menuActivity;
        ToastUtil.show(activity, activity.getString(R.string.clear_app_done, Formatter.formatFileSize(activity, this.clearedSize)));
    }
}
