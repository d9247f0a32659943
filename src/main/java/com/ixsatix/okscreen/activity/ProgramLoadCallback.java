/*
 * Waits for server time sync before loading programs; each failed sync schedules ProgramRetryTask
 * to sync again 10 seconds later.
 */
package com.ixsatix.okscreen.activity;

import com.ixsatix.okscreen.utils.ServerTimeSync;

/**
 * 本地时间校准之后，开始请求节目
 */
class ProgramLoadCallback implements ServerTimeSync.TimeSyncCallback {
    final ProgramActivity programActivity;

    ProgramLoadCallback(ProgramActivity programActivity) {
        this.programActivity = programActivity;
    }

    @Override
    public void onSyncResult(boolean success, long serverTime, long roundTrip) {
        if (success) {
            // Clearing every pending callback and message drops queued retries before loading,
            // along with anything else posted on this handler.
            this.programActivity.mHandler.removeCallbacksAndMessages(null);
            this.programActivity.loadPrograms();
            return;
        }
        this.programActivity.mHandler.postDelayed(new ProgramRetryTask(this), 10000);
    }
}
