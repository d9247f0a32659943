/*
 * Chooses between playing and binding, with polling run by a BindDeviceRequestTask posted on the
 * main looper. The response callback ends the wait by calling openProgramPage, which drops every
 * queued message on the handler before moving to ProgramActivity and finishing.
 */
package com.ixsatix.okscreen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.ixsatix.okscreen.device.DeviceInfoManager;
import com.ixsatix.okscreen.mode.LocalModeManager;
import com.ixsatix.okscreen.screen.ScreenConstant;

import cn.langrui.okscreen.R;

/**
 * 启动页：已绑定或离线模式时进入节目页，否则显示设备码并每 30 s 查询绑定结果
 */
public class BindDeviceActivity extends Activity {
    static String TAG = "BindDeviceActivity";
    ScreenConstant.ScreenType screenType;
    Handler mHandler;
    Runnable bindRunnable;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, BindDeviceActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning before setContentView leaves mHandler null, which is why openProgramPage and
        // onDestroy both check it.
        if (DeviceInfoManager.getInstance().isBound() || LocalModeManager.getInstance().isLocalMode()) {
            openProgramPage();
            return;
        }
        setContentView(R.layout.activity_bind_device);
        TextView deviceCodeView = findViewById(R.id.tv_device_code);
        deviceCodeView.setText(getString(R.string.bind_device_code, DeviceInfoManager.getInstance().getDeviceCode()));
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The screen type comes from the current pixel width and height, so it matches the
        // orientation at creation.
        screenType = ScreenConstant.ScreenType.of(metrics.widthPixels, metrics.heightPixels);
        mHandler = new Handler(Looper.getMainLooper());
        bindRunnable = new BindDeviceRequestTask(this);
        mHandler.post(bindRunnable);
    }

    void openProgramPage() {
        if (mHandler != null) {
            // Removing every callback stops any pending bind poll before this activity finishes.
            mHandler.removeCallbacksAndMessages(null);
        }
        startActivity(new Intent(this, ProgramActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
