/*
 * Sums the bytes under the app's cache and files directories and reports the total in megabytes to
 * a listener, on whatever thread runs the task.
 */
package com.ixsatix.okscreen.report;

import com.ixsatix.okscreen.listener.GetFileSizeListener;
import com.ixsatix.okscreen.utils.FileUtil;
import com.ixsatix.okscreen.utils.StoragePaths;

final class CacheSizeTask implements Runnable {
    final GetFileSizeListener listener;

    CacheSizeTask(GetFileSizeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        long fileSize = FileUtil.getFileSize(StoragePaths.getCacheDir());
        fileSize += FileUtil.getFileSize(StoragePaths.getFilesDir());
        // 转换为 MB
        float sizeMb = fileSize * 1.0f / 1024 / 1024;
        // Example: 5,242,880 bytes becomes 5.0 MB; with a null listener the result is simply
        // discarded.
        if (listener != null) {
            listener.onSize(sizeMb);
        }
    }
}
