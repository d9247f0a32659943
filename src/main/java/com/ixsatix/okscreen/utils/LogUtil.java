/*
 * Wraps android.util.Log. Some variants also send the message to LogUploader as a "warning", and
 * others pass it to b_2.a when saveLocalLog is true. initCrashLogger sets that flag from
 * AppSettings2 and, only when it is enabled, configures the builder.
 */
package com.ixsatix.okscreen.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixsatix.okscreen.report.LogUploader;
import com.wenming.library.save.imp.CrashWriter;
import com.wenming.library.save.imp.b_2;

import d.h.a.a_2;
import d.h.a.c.c_2;

/**
 * description: 打印工具
 * 1、默认可以打印到控制台
 * 2、如果在应用设置中，开启了本地日志存储，则也会存一份日志到本地
 */
public class LogUtil {
    /**
     * The save variants check this field on every call; initCrashLogger sets it from the stored
     * setting.
     */
    public static boolean saveLocalLog;

    public static void debug(String tag, String log) {
        Log.d(tag, log);
    }

    public static void error(String tag, String log) {
        Log.e(tag, log);
    }

    public static void info(String tag, String log) {
        Log.i(tag, log);
    }

    public static void debugAndSave(String tag, String log) {
        // An empty or null tag is replaced with "LogUtil" before the message is logged.
        if (TextUtils.isEmpty(tag)) {
            tag = "LogUtil";
        }
        debug(tag, log);
        if (saveLocalLog) {
            b_2.a(tag, log);
        }
    }

    public static void errorAndReport(String tag, String log) {
        if (TextUtils.isEmpty(tag)) {
            tag = "LogUtil";
        }
        debug(tag, log);
        // The report is sent whatever saveLocalLog holds, while the console line goes through
        // debug().
        LogUploader.reportError(log, "warning");
        if (saveLocalLog) {
            b_2.a(tag, log);
        }
    }

    public static void logAndSave(String log) {
        debug("LogUtil", log);
        if (saveLocalLog) {
            b_2.a("LogUtil", log);
        }
    }

    public static void warnAndReport(String tag, String log) {
        if (TextUtils.isEmpty(tag)) {
            tag = "LogUtil";
        }
        debug(tag, log);
        // Behaves like errorAndReport except that it never writes locally.
        LogUploader.reportError(log, "warning");
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    /**
     * 初始化本地日志存储模块
     */
    public static void initCrashLogger(Context context) {
        // 是否保存本地日志
        saveLocalLog = AppSettings2.isEnableSaveLocalLog();
        if (!saveLocalLog) {
            // When local logging is off, the method returns before any builder call is made.
            return;
        }
        a_2 builder = a_2.b();
        // 1024 * 1024 * 30 = 31,457,280 bytes (30 MiB).
        builder.a(1024 * 1024 * 30);
        // The directory passed is StoragePaths.getStorageDir() with a trailing "/" appended.
        builder.a(context, StoragePaths.getStorageDir() + "/");
        builder.a(new CrashWriter(context));
        builder.a(false);
        builder.a(context);
        c_2.a = false;
    }
}
