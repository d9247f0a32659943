/*
 * Runs cache cleanup, log cleanup and cache size measurement off the caller's thread by handing a
 * task to a shared thread pool. Results reach the caller only through the listener, which the
 * tasks call on the pool thread. If the hand-off throws, the error is printed and the listener is
 * never called.
 */
package com.ixsatix.okscreen.report;

import android.content.Context;

import com.ixsatix.okscreen.beans.db.MediaFileEntity;
import com.ixsatix.okscreen.listener.ClearCacheListener;
import com.ixsatix.okscreen.listener.GetFileSizeListener;
import com.ixsatix.okscreen.utils.LogUtil;
import com.ixsatix.okscreen.utils.ThreadPools;

import java.util.List;

import org.litepal.LitePal;

public class CacheCleaner {
    private static final String TAG = "f";

    /**
     * Lets the task classes in this package log under the same tag.
     */
    static String getTag() {
        return TAG;
    }

    public static void clearAllMedia(Context context, ClearCacheListener listener) {
        try {
            // 清除数据库中的媒体信息
            LitePal.deleteAll(MediaFileEntity.class);
            LogUtil.debug(TAG, "clearAllMedia LitePal.deleteAll");
            // The database rows are deleted first, on the caller's thread; the files are deleted
            // later on the cache pool, so for a while the rows are gone but the files remain.
            ThreadPools.getCachePool().execute(new ClearCacheTask(context, listener));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void calculateCacheSize(GetFileSizeListener listener) {
        try {
            ThreadPools.getCachePool().execute(new CacheSizeTask(listener));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 清理已上传的日志和本地日志目录
    public static void clearLogs(final Context context) {
        try {
            ThreadPools.getFixedPool().execute(new ClearLogTask(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 清理指定的文件列表
    public static void clearSpecFiles(final Context context, List<String> files, ClearCacheListener listener) {
        LogUtil.debug(TAG, "clearSpecFiles");
        // A null or empty list reports zero cleared bytes at once, on the caller's thread, and
        // starts no task.
        if (files == null || files.isEmpty()) {
            if (listener != null) {
                listener.onClearedSize(0L);
            }
            LogUtil.debug(TAG, "clearSpecFiles return for file list is nullOrEmpty");
            return;
        }
        try {
            ThreadPools.getFixedPool().execute(new ClearSpecFilesTask(files, context, listener));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
