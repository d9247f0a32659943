package com.ixsatix.okscreen;

import android.app.Application;
import android.content.Context;

import com.ixsatix.okscreen.utils.LogUtil;
import com.lzy.okgo.OkGo;

import org.litepal.LitePal;

/**
 * The application: keeps the context for the static helpers and sets up the database, HTTP and local logging.
 */
public class App extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        LitePal.initialize(this);
        OkGo.getInstance().init(this);
        LogUtil.initCrashLogger(this);
    }
}
