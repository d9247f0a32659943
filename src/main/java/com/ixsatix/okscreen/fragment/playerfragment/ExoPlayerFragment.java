/*
 * The Exo play mode as a subclass that adds only a factory; playback, surface handling and
 * argument keys all come from MediaPlayerFragment through withArguments.
 */
package com.ixsatix.okscreen.fragment.playerfragment;

import com.ixsatix.okscreen.beans.ProgramEntity;

/**
 * Exo 播放方式。ExoPlayer 库在这里没有，所以这个方式用 MediaPlayerFragment 的 android.media.MediaPlayer 播放。
 */
public class ExoPlayerFragment extends MediaPlayerFragment {

    // id(节目窗口 id) 不参与播放
    public static ExoPlayerFragment newInstance(int layoutIndex, int elementIndex, int width, int height, int id, ProgramEntity.LayoutsBean.ElementsBean element) {
        return withArguments(new ExoPlayerFragment(), layoutIndex, elementIndex, width, height, element);
    }
}
