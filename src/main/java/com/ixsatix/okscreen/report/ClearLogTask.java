/*
 * Deletes two log folders under the logging root, one for logs already uploaded and one for local
 * logs, and reports each result.
 */
package com.ixsatix.okscreen.report;

import android.content.Context;

import com.ixsatix.okscreen.utils.FileUtil;
import com.ixsatix.okscreen.utils.LogUtil;

import logging.file.config.AppPaths;

final class ClearLogTask implements Runnable {
    final Context context;

    ClearLogTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // The folder name is appended straight onto the root string, with no separator added.
        String path = AppPaths.getInstance().getRootDir() + "AlreadyUploadLog/";
        boolean success = FileUtil.deleteFiles(context, path);
        LogUtil.warnAndReport(CacheCleaner.getTag(), "clear alreadyUploadLog: " + success);

        path = AppPaths.getInstance().getRootDir() + "Log/";
        // The second folder is deleted whether or not the first one succeeded.
        success = FileUtil.deleteFiles(context, path);
        LogUtil.warnAndReport(CacheCleaner.getTag(), "clear Log: " + success);
    }
}
