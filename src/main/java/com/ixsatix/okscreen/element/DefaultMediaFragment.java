/*
 * Makes the element window for the default play mode: a MediaPlayerFragment on layout index 0,
 * with element index, size and element passed on as arguments.
 */
package com.ixsatix.okscreen.element;

import android.support.v4.app.Fragment;

import com.ixsatix.okscreen.beans.ProgramEntity;
import com.ixsatix.okscreen.fragment.playerfragment.MediaPlayerFragment;

/**
 * 默认播放方式的元素窗口：由 playerfragment 的播放器播放(布局 0)
 */
public class DefaultMediaFragment {

    public static Fragment newInstance(int elementIndex, int width, int height, ProgramEntity.LayoutsBean.ElementsBean element) {
        return MediaPlayerFragment.newInstance(0, elementIndex, width, height, element);
    }
}
