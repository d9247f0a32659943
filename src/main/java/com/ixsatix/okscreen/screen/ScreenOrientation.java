/*
 * Reports screen orientation from two sources: the default display's current rotation from
 * WindowManager, and the angle stored in the settings. The two are read independently and are not
 * reconciled here.
 */
package com.ixsatix.okscreen.screen;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

import com.ixsatix.okscreen.App;
import com.ixsatix.okscreen.utils.AppSettings2;

/**
 * 屏幕方向：系统显示旋转与设定的屏幕角度
 */
public class ScreenOrientation {
    private static final ScreenOrientation INSTANCE = new ScreenOrientation();

    public static ScreenOrientation getInstance() {
        return INSTANCE;
    }

    // Surface.ROTATION_*，0 = 未旋转
    public int getRotation() {
        WindowManager windowManager = (WindowManager) App.getContext().getSystemService(Context.WINDOW_SERVICE);
        // The live system rotation, which can differ from the stored degree in getDegree.
        return windowManager.getDefaultDisplay().getRotation();
    }

    // 设定的屏幕角度 0/90/180/270
    public int getDegree() {
        return AppSettings2.getOrientationDegree();
    }

    // 显示倒置(旋转 180 或 270)
    public boolean isReversed() {
        int rotation = getRotation();
        // ROTATION_90 counts as not reversed; only 180 and 270 do.
        return rotation == Surface.ROTATION_180 || rotation == Surface.ROTATION_270;
    }
}
