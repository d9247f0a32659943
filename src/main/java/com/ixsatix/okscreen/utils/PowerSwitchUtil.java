/*
 * Treats timed power on/off as enabled whenever a schedule string is saved that is neither null
 * nor empty.
 */
package com.ixsatix.okscreen.utils;

import android.text.TextUtils;

/**
 * 定时开关机
 */
public class PowerSwitchUtil {

    /**
     * 保存了定时开关机计划即视为开启
     */
    public static boolean isAutoSwitchEnabled() {
        return !TextUtils.isEmpty(AppSettings2.getTimeOnOff());
    }
}
