package com.ixsatix.okscreen.listener;

/**
 * Cache size in MB.
 */
public interface GetFileSizeListener {
    void onSize(float size);
}
