/*
 * Adapter that passes each matrix notification, the current begin time and position plus the next
 * ones, unchanged to the fragment's onMatrixDirectorNotify, so the fragment does not implement
 * MatrixListener itself.
 */
package com.ixsatix.okscreen.fragment.playerfragment;

import com.ixsatix.okscreen.matrix.MatrixListener;
import com.ixsatix.okscreen.matrix.MatrixPosition;

/**
 * 把矩阵通知交给播放器
 */
class MatrixListenerImpl implements MatrixListener {
    final BaseMediaPlayerFragment fragment;

    MatrixListenerImpl(BaseMediaPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMatrixNotify(long beginTime, MatrixPosition position, long nextBeginTime, MatrixPosition nextPosition) {
        fragment.onMatrixDirectorNotify(beginTime, position, nextBeginTime, nextPosition);
    }
}
