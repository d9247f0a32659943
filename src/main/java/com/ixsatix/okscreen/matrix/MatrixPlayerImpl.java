/*
 * Plays one layout element's items on a schedule shared through server time. start looks up the
 * element's item list, turns each item's duration into milliseconds and sums them into a cycle.
 * Items are laid out back to back in cycles counted from time zero, so every device with the same
 * list and synced clock lands on the same item. A main-thread Handler reruns this object at each
 * item boundary, and each run reports the current and next items to the listener. stop clears the
 * durations, which also makes any pending run return without notifying.
 */
package com.ixsatix.okscreen.matrix;

import android.os.Handler;
import android.os.Looper;

import com.ixsatix.okscreen.beans.ProgramEntity;
import com.ixsatix.okscreen.utils.LogUtil;
import com.ixsatix.okscreen.utils.ServerTimeSync;

import java.util.List;

/**
 * 按服务器时间排期：窗口各项时长(默认 10 s)组成一个循环，从纪元起对齐；每一项开始时通知监听者(带下一项)
 */
public class MatrixPlayerImpl implements MatrixPlayer, Runnable {
    private static final String TAG = "MatrixPlayerImpl";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int layoutIndex;
    private int elementIndex;
    private MatrixListener listener;
    // 各项时长(ms)，null = 未排期
    private long[] durations;
    /**
     * Sum of all durations in ms; indexAt takes the time modulo this value, so it must be set
     * together with durations.
     */
    private long cycle;

    @Override
    public void init(int layoutIndex, int elementIndex, MatrixListener listener) {
        this.layoutIndex = layoutIndex;
        this.elementIndex = elementIndex;
        this.listener = listener;
    }

    @Override
    public void start(MatrixProgramInfo info) {
        // Any earlier schedule is cancelled first, so calling start twice never leaves two timers
        // posted.
        stop();
        List<ProgramEntity.LayoutsBean.ElementsBean.DataBean> data = findData(info);
        if (data == null || data.isEmpty()) {
            LogUtil.debug(TAG, "start: no data for " + layoutIndex + "/" + elementIndex);
            return;
        }
        durations = new long[data.size()];
        cycle = 0;
        for (int i = 0; i < durations.length; i++) {
            // A duration of 0 means 10 s; other values are seconds, for example 2.5 becomes 2500
            // ms.
            double seconds = data.get(i).getDuration() == 0 ? 10 : data.get(i).getDuration();
            durations[i] = (long) (seconds * 1000);
            cycle += durations[i];
        }
        // 当前项已开始，等到下一项开始时通知
        long now = ServerTimeSync.getServerTime();
        long[] begin = new long[1];
        int index = indexAt(now, begin);
        // The first notification comes only at the next boundary. For example, with durations
        // {5000, 10000} and now at 37000, item 1 began at 35000, so the delay is 35000 + 10000 -
        // 37000 = 8000 ms.
        handler.postDelayed(this, begin[0] + durations[index] - now);
    }

    private List<ProgramEntity.LayoutsBean.ElementsBean.DataBean> findData(MatrixProgramInfo info) {
        if (info == null || info.programData == null || info.programData.getLayouts() == null
                || layoutIndex < 0 || layoutIndex >= info.programData.getLayouts().size()) {
            return null;
        }
        List<ProgramEntity.LayoutsBean.ElementsBean> elements = info.programData.getLayouts().get(layoutIndex).getElements();
        if (elements == null || elementIndex < 0 || elementIndex >= elements.size()) {
            return null;
        }
        return elements.get(elementIndex).getData();
    }

    // 当前项的序号与开始时间
    private int indexAt(long time, long[] begin) {
        // Rounds the time down to a multiple of the cycle. Continuing the example, with a cycle of
        // 15000 and time 37000 the cycle starts at 30000. Item 0 ends at 35000, which is not after
        // 37000, so the walk moves on and returns index 1 with a start of 35000.
        long cycleStart = time - time % cycle;
        int index = 0;
        long itemBegin = cycleStart;
        // An item that ends exactly at the given time counts as finished, so a boundary belongs to
        // the item that begins there.
        while (itemBegin + durations[index] <= time) {
            itemBegin += durations[index];
            index++;
        }
        begin[0] = itemBegin;
        return index;
    }

    @Override
    public void run() {
        if (durations == null) {
            return;
        }
        long now = ServerTimeSync.getServerTime();
        long[] begin = new long[1];
        int index = indexAt(now, begin);
        // The next index wraps to 0 after the last item, so the schedule repeats every cycle.
        int next = (index + 1) % durations.length;
        long nextBegin = begin[0] + durations[index];
        if (listener != null) {
            // The current position carries the milliseconds left until the next boundary, while
            // the next position carries that item's full duration.
            listener.onMatrixNotify(begin[0], new MatrixPosition(layoutIndex, elementIndex, index, nextBegin - now),
                    nextBegin, new MatrixPosition(layoutIndex, elementIndex, next, durations[next]));
        }
        handler.postDelayed(this, nextBegin - now);
    }

    @Override
    public void stop() {
        handler.removeCallbacks(this);
        // Setting durations to null is what run checks, so a callback already taken off the queue
        // still stops here.
        durations = null;
    }

    @Override
    public void release() {
        stop();
        listener = null;
    }
}
