// Stand-in for the log library's saver: appends "time tag: text" lines to "<root>Log/<date>.log".
package com.wenming.library.save.imp;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import d.h.a.c.c_2;
import logging.file.config.AppPaths;

public class CrashWriter {
    // The context is not needed here: the folder comes from AppPaths.
    public CrashWriter(Context context) {
    }

    public synchronized void writeLog(String tag, String text) {
        Date now = new Date();
        File dir = new File(AppPaths.getInstance().getRootDir() + "Log/");
        dir.mkdirs();
        File file = new File(dir, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + ".log");
        String line = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + tag + ": " + text + "\n";
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8")) {
            writer.write(line);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (c_2.a) {
            Log.d("CrashWriter", file + " <- " + line);
        }
    }
}
