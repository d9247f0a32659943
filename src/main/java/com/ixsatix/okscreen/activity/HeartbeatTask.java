/*
 * Sends a heartbeat every 27 seconds from ProgramActivity's handler. In local mode the request is
 * skipped but the task still reschedules, so heartbeats resume by themselves once local mode ends.
 */
package com.ixsatix.okscreen.activity;

import com.ixsatix.okscreen.mode.LocalModeManager;

/**
 * 不断向中台发送心跳包
 */
class HeartbeatTask implements Runnable {
    final ProgramActivity programActivity;

    HeartbeatTask(ProgramActivity programActivity) {
        this.programActivity = programActivity;
    }

    @Override
    public void run() {
        if (!LocalModeManager.getInstance().isLocalMode()) {
            this.programActivity.heartbeatManager.sendHeartbeat(this.programActivity, new HeartbeatCallback(this));
        }
        this.programActivity.mHandler.postDelayed(this, 27000);
    }
}
