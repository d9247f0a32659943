/*
 * Makes the element window for the system play mode: a SystemPlayerFragment on layout index 0,
 * with element index, size and element passed on as arguments.
 */
package com.ixsatix.okscreen.element;

import android.support.v4.app.Fragment;

import com.ixsatix.okscreen.beans.ProgramEntity;
import com.ixsatix.okscreen.fragment.playerfragment.SystemPlayerFragment;

/**
 * 系统播放方式的元素窗口：由 SystemPlayerFragment 播放(布局 0)
 */
public class SystemMediaFragment {

    public static Fragment newInstance(int elementIndex, int width, int height, ProgramEntity.LayoutsBean.ElementsBean element) {
        return SystemPlayerFragment.newInstance(0, elementIndex, width, height, element);
    }
}
