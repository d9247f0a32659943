/*
 * Runs once a second on ProgramActivity's handler. It refreshes on the first run, at each
 * server-time second divisible by ten, or when refreshRequested is set. A refresh needs a network
 * connection and hides the tip view. It then asks ProgramManager to refresh if the device is bound
 * and not in local mode, or reports a JUMP_TO_BIND abnormality if it is unbound.
 */
package com.ixsatix.okscreen.activity;

import com.ixsatix.okscreen.DataOrLogicAbnormalManager;
import com.ixsatix.okscreen.device.DeviceInfoManager;
import com.ixsatix.okscreen.event.ShowTipViewEvent;
import com.ixsatix.okscreen.mode.LocalModeManager;
import com.ixsatix.okscreen.network.NetworkStateManager;
import com.ixsatix.okscreen.program.ProgramManager;
import com.ixsatix.okscreen.utils.ServerTimeSync;

/**
 * 节目刷新任务，每隔1s执行一次
 */
class ProgramRefreshTask implements Runnable {
    final ProgramActivity programActivity;

    ProgramRefreshTask(ProgramActivity programActivity) {
        this.programActivity = programActivity;
    }

    @Override
    public void run() {
        // 首次执行、服务器时间的秒数为10的整数倍或被要求刷新时才刷新节目
        if (!this.programActivity.refreshStarted || ServerTimeSync.getServerTime() % 60000L / 1000L % 10L == 0L || this.programActivity.refreshRequested) {
            this.programActivity.refreshStarted = true;
            if (NetworkStateManager.getInstance().isConnected()) {
                this.programActivity.showTipViewEvent(new ShowTipViewEvent(false));
                if (DeviceInfoManager.getInstance().isBound()) {
                    if (!LocalModeManager.getInstance().isLocalMode()) {
                        ProgramManager.getInstance().refreshPrograms();
                    }
                } else {
                    DataOrLogicAbnormalManager.getInstance().report(DataOrLogicAbnormalManager.AbnormalType.JUMP_TO_BIND, DeviceInfoManager.getInstance().getDeviceCode(), "refresh program but not bind");
                }
            }
        }
        // The request flag is cleared on every run, even when offline, so a request made while
        // disconnected is dropped rather than kept.
        this.programActivity.refreshRequested = false;
        this.programActivity.mHandler.postDelayed(this, 1000);
    }
}
