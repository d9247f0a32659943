package com.ixsatix.okscreen.matrix;

/**
 * 矩阵类型：NORMAL_MATRIX 按服务器时间同步播放，SINGLE 各自按时长播放
 */
public enum EnmMatrixType {
    NORMAL_MATRIX,
    SINGLE
}
