/*
 * Plays the fragment's current dataList item and sets up what comes after it. It first clears any
 * pending next and skip callbacks, then plays the item as video or image, preloads the following
 * item, and asks scheduleNext to time the move on. An item with no local path is not played: the
 * video is stopped and the item is skipped after its duration.
 */
package com.ixsatix.okscreen.fragment.playerfragment;

import com.ixsatix.okscreen.beans.ProgramEntity;
import com.ixsatix.okscreen.utils.LogUtil;

import java.util.List;

/**
 * 播放 dataList[playIndex]，预加载下一项，并按时长安排下一个
 */
class PlayRunnable implements Runnable {
    final BaseMediaPlayerFragment fragment;

    PlayRunnable(BaseMediaPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        List<ProgramEntity.LayoutsBean.ElementsBean.DataBean> list = fragment.dataList;
        if (list == null || list.isEmpty()) {
            LogUtil.debug(BaseMediaPlayerFragment.TAG, "play: no data");
            return;
        }
        // Covers a list that shrank after the index was set: for example, index 5 with 3 items
        // restarts at item 0.
        if (fragment.playIndex >= list.size()) {
            fragment.playIndex = 0;
        }
        ProgramEntity.LayoutsBean.ElementsBean.DataBean bean = list.get(fragment.playIndex);
        boolean isVideo = isVideo(bean);
        PlayFileInfo file = fragment.getPlayFile(bean);
        // Clearing both callbacks first keeps an earlier item's timer from cutting this one short.
        fragment.handler.removeCallbacks(fragment.nextRunnable);
        fragment.handler.removeCallbacks(fragment.skipRunnable);
        // 没有播放地址时只按时长跳过
        if (file.localPath == null) {
            LogUtil.debug(BaseMediaPlayerFragment.TAG, "play: no address for " + fragment.playIndex);
            fragment.pauseVideo(null);
            fragment.scheduleNext(file.duration, false);
            return;
        }
        if (isVideo) {
            fragment.playVideo(file);
        } else {
            fragment.playImage(file);
        }
        // The modulo wraps past the end: with 3 items at index 2 it preloads item 0, and with one
        // item it preloads that same item again.
        ProgramEntity.LayoutsBean.ElementsBean.DataBean nextBean = list.get((fragment.playIndex + 1) % list.size());
        PlayFileInfo nextFile = fragment.getPlayFile(nextBean);
        if (nextFile.localPath != null) {
            if (isVideo(nextBean)) {
                fragment.preloadVideo(nextFile);
            } else {
                fragment.preloadImage(nextFile);
            }
        }
        fragment.scheduleNext(file.duration, isVideo);
    }

    private static boolean isVideo(ProgramEntity.LayoutsBean.ElementsBean.DataBean bean) {
        return "video".equalsIgnoreCase(bean.getResource());
    }
}
