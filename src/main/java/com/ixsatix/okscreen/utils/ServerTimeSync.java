package com.ixsatix.okscreen.utils;

import android.os.SystemClock;

import com.ixsatix.okscreen.ApiConfig;

/**
 * Keeps the clock in step with the server: the last server time and the elapsed realtime it was read at.
 */
public class ServerTimeSync {
    private static final String TAG = "ServerTimeSync";
    public static volatile long latestServerTime;
    public static volatile long latestElapsedRealtime;
    public static volatile boolean synced;

    public interface TimeSyncCallback {
        /**
         * serverTime in ms, roundTrip of the request in ms; (false, 0, 0) on failure.
         */
        void onSyncResult(boolean success, long serverTime, long roundTrip);
    }

    public static void sync(TimeSyncCallback callback) {
        new HttpClient().get(ApiConfig.getUrl(ApiConfig.SERVER_TIME), new ServerTimeCallback(callback, SystemClock.elapsedRealtime()));
    }

    /**
     * Server time now in ms; the local clock until a sync has succeeded.
     */
    public static long getServerTime() {
        if (!synced) {
            return System.currentTimeMillis();
        }
        return latestServerTime + SystemClock.elapsedRealtime() - latestElapsedRealtime;
    }

    static String getTag() {
        return TAG;
    }

    public static void resetSync() {
        synced = false;
        latestServerTime = 0;
        latestElapsedRealtime = 0;
    }
}
