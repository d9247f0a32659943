/*
 * Lifecycle for scheduling one matrix element's items: init sets the position and listener, start
 * begins scheduling from a program, stop cancels it, and release also drops the listener.
 */
package com.ixsatix.okscreen.matrix;

/**
 * 矩阵播放控制器：init -> start -> stop -> release
 */
public interface MatrixPlayer {
    void init(int layoutIndex, int elementIndex, MatrixListener listener);

    void start(MatrixProgramInfo info);

    void stop();

    void release();
}
