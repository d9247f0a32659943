/*
 * Resolves the app's cache, files and public download directory paths once, in a static
 * initializer, and hands them out, creating a directory whenever a getter finds it missing.
 * getDefaultDir chooses between the files and cache directories from AppSettings. getDownloadDir
 * substitutes a fixed system path on edge devices. ensureDirectory applies the same
 * create-if-missing step to any path and reports whether the directory exists afterwards.
 */
package com.ixsatix.okscreen.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.ixsatix.okscreen.App;
import com.ixsatix.okscreen.AppSettings;
import com.ixsatix.okscreen.report.PlatformChecks;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;

public class StoragePaths {

    private static String downloadDir = "";
    private static String filesDir;
    private static String cacheDir;

    static {
        // This lookup sits outside the try, so an exception here fails class initialization
        // instead of being reported.
        cacheDir = App.getContext().getCacheDir().getAbsolutePath();
        downloadDir = "";
        try {
            // filesDir is set first; if the external lookup throws, downloadDir stays empty.
            filesDir = App.getContext().getFilesDir().getAbsolutePath();
            downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    public static String getCacheDir() {
        File file = new File(cacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return cacheDir;
    }

    public static String getStorageDir() {
        return getDownloadDir();
    }

    public static String getDownloadDir() {
        // The override is written into the shared field, so once it is applied, later calls to
        // getDownloadDir and getStorageDir keep returning the fixed path.
        if (PlatformChecks.isEdgeDevice()) {
            downloadDir = "/data/local/misc";
        }
        File file = new File(downloadDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return downloadDir;
    }

    public static String getInternalDir() {
        return getFilesDir();
    }

    /**
     * 返回默认存储目录，可以是缓存或files目录
     */
    public static String getDefaultDir() {
        // The choice is re-read from AppSettings on each call, so a setting change takes effect on
        // the next call.
        if (AppSettings.getInstance().isUseFilesDir()) {
            return getFilesDir();
        } else {
            return getCacheDir();
        }
    }

    public static String getFilesDir() {
        File file = new File(filesDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return filesDir;
    }

    public static boolean ensureDirectory(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return false;
        }
        try {
            File pathFile = new File(dirPath);
            boolean exist = pathFile.exists();
            // The return value of mkdirs is not used; the second exists check decides the result.
            // An empty path or any exception gives false.
            if (!exist) {
                pathFile.mkdirs();
                exist = pathFile.exists();
            }
            return exist;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
