/*
 * Deletes each path in a given list and reports the total bytes those paths held, with each size
 * measured just before its deletion.
 */
package com.ixsatix.okscreen.report;

import android.content.Context;
import android.text.TextUtils;

import com.ixsatix.okscreen.listener.ClearCacheListener;
import com.ixsatix.okscreen.utils.FileUtil;
import com.ixsatix.okscreen.utils.LogUtil;

import java.util.List;

final class ClearSpecFilesTask implements Runnable {
    /**
     * Held as passed in, not copied, and read later on a pool thread.
     */
    final List<String> files;
    final Context context;
    final ClearCacheListener listener;

    ClearSpecFilesTask(List<String> files, Context context, ClearCacheListener listener) {
        this.files = files;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {
        long fileSize = 0L;
        for (String path : files) {
            // Null or empty entries are skipped and add nothing to the total.
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            LogUtil.debug(CacheCleaner.getTag(), "clearSpecFiles: " + path);
            fileSize += FileUtil.getFileSize(path);
            FileUtil.deleteFiles(context, path);
        }
        // The total counts sizes read before deletion, so a path that fails to delete is still
        // counted.
        if (listener != null) {
            listener.onClearedSize(fileSize);
        }
        LogUtil.debug(CacheCleaner.getTag(), "clearSpecFiles finish.");
    }
}
