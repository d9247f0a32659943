/*
 * Makes the element window for a multi-screen program; it builds the same MediaPlayerFragment as
 * the default mode, on layout index 0, with element index, size and element.
 */
package com.ixsatix.okscreen.element;

import android.support.v4.app.Fragment;

import com.ixsatix.okscreen.beans.ProgramEntity;
import com.ixsatix.okscreen.fragment.playerfragment.MediaPlayerFragment;

/**
 * 联屏节目的元素窗口：默认播放器，播放地址按联屏设备选择(见 BaseMediaPlayerFragment)
 */
public class TogetherFragmentFactory {

    public static Fragment newInstance(int elementIndex, int width, int height, ProgramEntity.LayoutsBean.ElementsBean element) {
        return MediaPlayerFragment.newInstance(0, elementIndex, width, height, element);
    }
}
