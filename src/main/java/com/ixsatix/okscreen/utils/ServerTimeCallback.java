/*
 * Handles the reply to a server-time request. On success it parses time_stamp, stores it in
 * ServerTimeSync's static latestServerTime together with the elapsedRealtime at which the reply
 * arrived, and sets synced. It then reports the server time and the round-trip duration to an
 * optional TimeSyncCallback. Every failure path (transport error, unparsable JSON, non-numeric
 * timestamp) tells the listener false with zeros, logs the failure and calls
 * ServerTimeSync.resetSync.
 */
package com.ixsatix.okscreen.utils;

import android.os.SystemClock;

import com.ixsatix.okscreen.beans.ServerTimeEntity;
import com.ixsatix.okscreen.listener.StringCallBack;
import com.ixsatix.okscreen.report.LogUploader;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 后台时间戳同步回调类
 */
final class ServerTimeCallback implements StringCallBack {

    final ServerTimeSync.TimeSyncCallback callback;
    /**
     * elapsedRealtime taken when the request was issued. A request sent at 10000 ms and answered
     * at 10250 ms reports a round trip of 250.
     */
    final long startElapsed;

    ServerTimeCallback(ServerTimeSync.TimeSyncCallback callback, long startElapsed) {
        this.callback = callback;
        this.startElapsed = startElapsed;
    }

    @Override
    public void onFailed(int statusCode, String retString) {
        if(callback != null)
        {
            // The listener is notified before logging and before ServerTimeSync.resetSync runs.
            callback.onSyncResult(false, 0, 0);
        }
        String strLog = "syncServerTime failed：" + retString;
        LogUtil.debugAndSave(ServerTimeSync.getTag(), strLog);
        LogUploader.reportError(strLog, "warning");
        ServerTimeSync.resetSync();
    }

    @Override
    public void onSuccess(int code, String retString) {
        // Read before parsing, so the round trip and the server time anchor exclude JSON parsing
        // time.
        long currentElapse = SystemClock.elapsedRealtime();
        String strLog = "syncServerTime：" + retString;
        LogUtil.debug(ServerTimeSync.getTag(), strLog);
        ServerTimeEntity serverTimeEntity = JsonUtils.fromJson(retString, ServerTimeEntity.class);
        if (serverTimeEntity != null) {
            try {
                // parseLong throws on a null or non-numeric timestamp, and the catch below then
                // handles it as a failed sync.
                long serverTime = Long.parseLong(serverTimeEntity.getTime_stamp());
                ServerTimeSync.latestServerTime = serverTime;
                // Anchored to the moment the answer arrived.
                ServerTimeSync.latestElapsedRealtime = currentElapse;
                // synced becomes true only after both the server time and its elapsed anchor are
                // written.
                ServerTimeSync.synced = true;

                String timeLogInfo = String.format("syncServerTime latestServerTime: %s, latestElapsedRealtime: %s", ServerTimeSync.latestServerTime, ServerTimeSync.latestElapsedRealtime);
                LogUtil.debug(ServerTimeSync.getTag(), timeLogInfo);
                if(callback != null)
                {
                    callback.onSyncResult(true, serverTime, currentElapse - this.startElapsed);
                }

            } catch (Exception e) {
                if(callback != null)
                {
                    callback.onSyncResult(false, 0, 0);
                }
                CrashReport.postCatchedException(e);
                String exception = "timestamp exception: " + e.getMessage();
                LogUtil.debugAndSave(ServerTimeSync.getTag(), exception);
                ServerTimeSync.resetSync();
            }
        } else {
            if(callback != null)
            {
                callback.onSyncResult(false, 0, 0);
            }
            String timeEmpty = "syncServerTime empty：" + retString;
            LogUtil.debugAndSave(ServerTimeSync.getTag(), timeEmpty);
            LogUploader.reportError(timeEmpty, "warning");
            ServerTimeSync.resetSync();
        }
    }
}
