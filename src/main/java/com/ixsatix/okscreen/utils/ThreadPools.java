package com.ixsatix.okscreen.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared pools: a cached one for short jobs and a fixed one for file work.
 */
public class ThreadPools {
    private static ExecutorService cachePool;
    private static ExecutorService fixedPool;

    public static synchronized ExecutorService getCachePool() {
        if (cachePool == null) {
            cachePool = Executors.newCachedThreadPool();
        }
        return cachePool;
    }

    public static synchronized ExecutorService getFixedPool() {
        if (fixedPool == null) {
            fixedPool = Executors.newFixedThreadPool(3);
        }
        return fixedPool;
    }
}
