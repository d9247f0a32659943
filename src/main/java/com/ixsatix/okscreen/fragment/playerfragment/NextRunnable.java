/*
 * Asks setPlayIndex for the next index; with a null or empty list it does nothing.
 */
package com.ixsatix.okscreen.fragment.playerfragment;

/**
 * 播放下一个(末尾回到第一个)
 */
class NextRunnable implements Runnable {
    final BaseMediaPlayerFragment fragment;

    NextRunnable(BaseMediaPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.dataList != null && !fragment.dataList.isEmpty()) {
            fragment.setPlayIndex(fragment.playIndex + 1);
        }
    }
}
