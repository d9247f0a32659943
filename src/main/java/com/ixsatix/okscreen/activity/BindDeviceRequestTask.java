/*
 * Polls the server for this device's binding: each run builds a query from the device code, screen
 * orientation, device type and auto power switch flag. It sends the query with a
 * BindDeviceResponseCallback that holds this task, then posts the activity's bindRunnable on its
 * handler 30 seconds later.
 */
package com.ixsatix.okscreen.activity;

import com.ixsatix.okscreen.ApiConfig;
import com.ixsatix.okscreen.device.DeviceInfoManager;
import com.ixsatix.okscreen.screen.ScreenConstant;
import com.ixsatix.okscreen.utils.DeviceHttpClient;
import com.ixsatix.okscreen.utils.DeviceTypeUtil;
import com.ixsatix.okscreen.utils.LogUtil;
import com.ixsatix.okscreen.utils.PowerSwitchUtil;

/**
 * 定时请求设备绑定信息的任务
 */
class BindDeviceRequestTask implements Runnable {
    final BindDeviceActivity bindDeviceActivity;

    BindDeviceRequestTask(BindDeviceActivity bindDeviceActivity) {
        this.bindDeviceActivity = bindDeviceActivity;
    }

    @Override
    public void run() {
        String deviceCode = DeviceInfoManager.getInstance().getDeviceCode();
        DeviceHttpClient httpClient = new DeviceHttpClient();
        int orientation = 1;
        // Only the two landscape screen types count as landscape and send orientation 0; any other
        // value, null included, is treated as portrait and sends 1.
        boolean portrait = this.bindDeviceActivity.screenType != ScreenConstant.ScreenType.STANDARD_LANDSCAPE && this.bindDeviceActivity.screenType != ScreenConstant.ScreenType.BAR_LANDSCAPE;
        int type = DeviceTypeUtil.isSpecialDevice() ? 1 : 0;
        if (!portrait) {
            orientation = 0;
        }
        int autoSwitch = PowerSwitchUtil.isAutoSwitchEnabled() ? 1 : 0;
        LogUtil.debug(BindDeviceActivity.TAG, "bind params orientation: " + orientation + ", type: " + type + ", powerOnOff: " + autoSwitch);
        httpClient.get(ApiConfig.getUrl(ApiConfig.BIND_DEVICE) + "?deviceCode=" + deviceCode + "&orientation=" + orientation + "&type=" + type + "&autoSwitch=" + autoSwitch, new BindDeviceResponseCallback(this, deviceCode));
        // This is posted right after the request goes out, not from the callback, so the next poll
        // is due 30000 ms later whether or not a reply has arrived.
        this.bindDeviceActivity.mHandler.postDelayed(this.bindDeviceActivity.bindRunnable, 30000L);
    }
}
