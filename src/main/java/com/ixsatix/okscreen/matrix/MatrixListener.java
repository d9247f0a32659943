package com.ixsatix.okscreen.matrix;

/**
 * 矩阵通知：某一项在 beginTime(服务器时间, ms) 开始，下一项在 nextBeginTime 开始
 */
public interface MatrixListener {
    void onMatrixNotify(long beginTime, MatrixPosition position, long nextBeginTime, MatrixPosition nextPosition);
}
