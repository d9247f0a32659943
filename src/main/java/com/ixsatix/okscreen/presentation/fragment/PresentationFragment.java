/*
 * The media window on the secondary display, built from MediaPlayerFragment with fixed layout
 * index 0.
 */
package com.ixsatix.okscreen.presentation.fragment;

import com.ixsatix.okscreen.beans.ProgramEntity;
import com.ixsatix.okscreen.fragment.playerfragment.MediaPlayerFragment;
import com.ixsatix.okscreen.programplayer.component.DirectionParams;

/**
 * 副屏的媒体窗口：默认播放器(布局 0)
 */
public class PresentationFragment extends MediaPlayerFragment {

    public static PresentationFragment newInstance(int elementIndex, int width, int height, ProgramEntity.LayoutsBean.ElementsBean element, DirectionParams directionParams) {
        // Only elementIndex, width, height and element go into the arguments together with layout
        // 0; directionParams is not passed on.
        return withArguments(new PresentationFragment(), 0, elementIndex, width, height, element);
    }
}
