/*
 * Handles replies to the heartbeat sent by HeartbeatTask. Only an HTTP 400 whose body parses to a
 * HeartEntity with code "404" acts: the token and program cache are cleared, a JUMP_TO_BIND
 * abnormality is reported, and the program screen gives way to the bind screen. Other replies and
 * all failures are ignored.
 */
package com.ixsatix.okscreen.activity;

import com.ixsatix.okscreen.DataOrLogicAbnormalManager;
import com.ixsatix.okscreen.beans.HeartEntity;
import com.ixsatix.okscreen.device.DeviceInfoManager;
import com.ixsatix.okscreen.listener.StringCallBack;
import com.ixsatix.okscreen.program.ProgramManager;
import com.ixsatix.okscreen.report.LogUploader;
import com.ixsatix.okscreen.utils.JsonUtils;

/**
 * 心跳包请求的回调
 */
class HeartbeatCallback implements StringCallBack {
    final HeartbeatTask heartbeatTask;

    HeartbeatCallback(HeartbeatTask heartbeatTask) {
        this.heartbeatTask = heartbeatTask;
    }

    @Override
    public void onSuccess(int code, String result) {
        if (code == 400) {
            LogUploader.reportError("心跳包异常", "warning");
            HeartEntity entity = JsonUtils.fromJson(result, HeartEntity.class);
            // If fromJson returns null or the inner code is anything but "404", the 400 is only
            // reported as a warning and the device stays on the program screen.
            if (entity != null && "404".equals(entity.getCode())) {
                LogUploader.reportError("清空token和节目缓存", "warning");
                DeviceInfoManager.getInstance().setToken("");
                ProgramManager.getInstance().setPrograms(null);
                String deviceCode = DeviceInfoManager.getInstance().getDeviceCode();
                DataOrLogicAbnormalManager.getInstance().report(DataOrLogicAbnormalManager.AbnormalType.JUMP_TO_BIND, deviceCode, "heart 400 and 404");
                // The bind screen is started from the ProgramActivity held by the task, and that
                // same activity is then finished.
                BindDeviceActivity.launch(this.heartbeatTask.programActivity);
                this.heartbeatTask.programActivity.finish();
            }
        }
    }

    @Override
    public void onFailed(int code, String reason) {
    }
}
