/*
 * A single playback slot, given as layout, element and item indexes plus a duration in ms.
 * MatrixPlayerImpl fills in the time left for the current item and the full length for the next
 * one.
 */
package com.ixsatix.okscreen.matrix;

/**
 * 矩阵中的一个播放位置
 */
public class MatrixPosition {
    public final int layoutIndex;
    public final int elementIndex;
    public final int dataIndex;
    // 播放时长(ms)
    public final long dataDuration;

    public MatrixPosition(int layoutIndex, int elementIndex, int dataIndex, long dataDuration) {
        this.layoutIndex = layoutIndex;
        this.elementIndex = elementIndex;
        this.dataIndex = dataIndex;
        this.dataDuration = dataDuration;
    }
}
