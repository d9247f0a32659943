package com.ixsatix.okscreen.listener;

/**
 * Bytes removed by a cache clean.
 */
public interface ClearCacheListener {
    void onClearedSize(long size);
}
