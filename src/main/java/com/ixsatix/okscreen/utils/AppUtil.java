/*
 * Restarts the app by starting the package's launch intent as a new task that also clears the task
 * stack it ran in.
 */
package com.ixsatix.okscreen.utils;

import android.content.Context;
import android.content.Intent;

public class AppUtil {

    /**
     * 重启应用：以新任务重新打开启动页，并清掉原任务栈
     */
    public static void restartApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
