/*
 * Makes the element window for the Exo play mode; id is handed on to ExoPlayerFragment, which
 * ignores it, and the layout index is always 0.
 */
package com.ixsatix.okscreen.element;

import android.support.v4.app.Fragment;

import com.ixsatix.okscreen.beans.ProgramEntity;
import com.ixsatix.okscreen.fragment.playerfragment.ExoPlayerFragment;

/**
 * Exo 播放方式的元素窗口：由 ExoPlayerFragment 播放(布局 0)
 */
public class ExoMediaFragment {

    public static Fragment newInstance(int elementIndex, int width, int height, int id, ProgramEntity.LayoutsBean.ElementsBean element) {
        return ExoPlayerFragment.newInstance(0, elementIndex, width, height, id, element);
    }
}
