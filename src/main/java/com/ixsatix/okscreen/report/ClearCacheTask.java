/*
 * Empties the app's cache and files directories and reports how many bytes they held. The total is
 * given in bytes, not in the megabytes CacheSizeTask reports.
 */
package com.ixsatix.okscreen.report;

import android.content.Context;

import com.ixsatix.okscreen.listener.ClearCacheListener;
import com.ixsatix.okscreen.utils.FileUtil;
import com.ixsatix.okscreen.utils.StoragePaths;

final class ClearCacheTask implements Runnable {
    final Context context;
    final ClearCacheListener listener;

    ClearCacheTask(Context context, ClearCacheListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {
        String cacheDir = StoragePaths.getCacheDir();
        // Each size is read before its directory is deleted, so the reported total is what was
        // there, not a measure of what deletion actually removed.
        long fileSize = FileUtil.getFileSize(cacheDir);
        FileUtil.deleteFiles(context, cacheDir);
        String filesDir = StoragePaths.getFilesDir();
        fileSize += FileUtil.getFileSize(filesDir);
        FileUtil.deleteFiles(context, filesDir);
        if (listener != null) {
            listener.onClearedSize(fileSize);
        }
    }
}
