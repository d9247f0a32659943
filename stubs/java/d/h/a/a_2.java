// Stand-in for the log library's set-up builder: cache size, log folder, saver, wifi-only flag and init.
package d.h.a;

import android.content.Context;

import com.wenming.library.save.imp.CrashWriter;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

import logging.file.config.AppPaths;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private long cacheSize = Long.MAX_VALUE;
    private CrashWriter pendingSaver;
    private volatile CrashWriter saver;

    public static a_2 b() {
        return INSTANCE;
    }

    // Most bytes the log folder keeps; init deletes the oldest files above it.
    public a_2 a(long cacheSize) {
        this.cacheSize = cacheSize;
        return this;
    }

    public a_2 a(Context context, String logDir) {
        AppPaths.getInstance().setRootDir(logDir);
        return this;
    }

    public a_2 a(CrashWriter saver) {
        pendingSaver = saver;
        return this;
    }

    // Wifi-only concerns uploads, which this stand-in does not do.
    public a_2 a(boolean wifiOnly) {
        return this;
    }

    // 初始化：裁剪旧日志，之后 b_2.a 写入
    public void a(Context context) {
        File[] files = new File(AppPaths.getInstance().getRootDir() + "Log/").listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File first, File second) {
                    return Long.compare(first.lastModified(), second.lastModified());
                }
            });
            long total = 0;
            for (File file : files) {
                total += file.length();
            }
            for (int i = 0; i < files.length && total > cacheSize; i++) {
                total -= files[i].length();
                files[i].delete();
            }
        }
        saver = pendingSaver != null ? pendingSaver : new CrashWriter(context);
    }

    public CrashWriter getSaver() {
        return saver;
    }
}
