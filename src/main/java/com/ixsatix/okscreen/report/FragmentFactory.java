/*
 * Chooses the fragment that shows one program element. It goes first by element type and then, for
 * media, by the program's together mode, the full-player setting and the configured play mode.
 * createFragment serves normal screens and createPresentationFragment serves presentation screens;
 * both return null for a null element or an unknown type. The play mode comes from AppSettings,
 * falling back to AppSettings2 when that is empty. SystemPlayMode or ExoPlayMode picks the system
 * or Exo variant, and any other value picks the MediaPlayer or default one.
 */
package com.ixsatix.okscreen.report;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ixsatix.okscreen.AppSettings;
import com.ixsatix.okscreen.beans.ProgramEntity;
import com.ixsatix.okscreen.config.ProgramConfig;
import com.ixsatix.okscreen.element.DefaultMediaFragment;
import com.ixsatix.okscreen.element.ExoMediaFragment;
import com.ixsatix.okscreen.element.H5Fragment;
import com.ixsatix.okscreen.element.SystemMediaFragment;
import com.ixsatix.okscreen.element.TogetherFragmentFactory;
import com.ixsatix.okscreen.fragment.playerfragment.ExoPlayerFragment;
import com.ixsatix.okscreen.fragment.playerfragment.MediaPlayerFragment;
import com.ixsatix.okscreen.fragment.playerfragment.SystemPlayerFragment;
import com.ixsatix.okscreen.presentation.fragment.PresentationFragment;
import com.ixsatix.okscreen.programplayer.component.DirectionParams;
import com.ixsatix.okscreen.utils.AppSettings2;
import com.ixsatix.okscreen.utils.LogUtil;

public class FragmentFactory {

    private static final String TAG = "l";

    /**
     * Only the Exo fragments receive id. The others get layoutIndex and elementIndex, or
     * elementIndex alone, plus the element's width and height cast to int.
     */
    public static Fragment createFragment(int layoutIndex, int elementIndex, int id, ProgramEntity.LayoutsBean.ElementsBean element) {
        if (element != null) {
            switch (element.getType()) {
                case "media":
                    String playMode = AppSettings.getInstance().getPlayMode();
                    if (TextUtils.isEmpty(playMode)) {
                        playMode = AppSettings2.getPlayMode();
                    }
                    // Together programs ignore the play mode unless full-player mode is on;
                    // otherwise TogetherFragmentFactory builds the fragment.
                    if (ProgramConfig.isTogether()) {
                        // Full-player mode uses the playerfragment classes, which also take
                        // layoutIndex.
                        if(AppSettings.getInstance().isFullPlayerMode()){
                            if(playMode.equals("SystemPlayMode")){
                                return SystemPlayerFragment.newInstance(layoutIndex, elementIndex, (int) element.getWidth(), (int) element.getHeight(), element);
                            }else if(playMode.equals("ExoPlayMode")){
                                return ExoPlayerFragment.newInstance(layoutIndex, elementIndex, (int) element.getWidth(), (int) element.getHeight(), id, element);
                            }else{
                                return MediaPlayerFragment.newInstance(layoutIndex, elementIndex, (int) element.getWidth(), (int) element.getHeight(), element);
                            }
                        }else{
                            return TogetherFragmentFactory.newInstance(elementIndex, (int) element.getWidth(), (int) element.getHeight(), element);
                        }
                    } else {
                        // Outside together mode, the play mode picks the player family and
                        // full-player mode picks between that family's full-player fragment and
                        // its element fragment. Example: ExoPlayMode with full-player mode off
                        // gives ExoMediaFragment.
                        boolean isFullScreen = AppSettings.getInstance().isFullPlayerMode();
                        if (playMode.equals("SystemPlayMode")) {
                            if(isFullScreen){
                                return SystemPlayerFragment.newInstance(layoutIndex, elementIndex, (int) element.getWidth(), (int) element.getHeight(), element);
                            }else{
                                return SystemMediaFragment.newInstance(elementIndex, (int) element.getWidth(), (int) element.getHeight(), element);
                            }
                        } else if (playMode.equals("ExoPlayMode")) {
                            if(isFullScreen){
                                return ExoPlayerFragment.newInstance(layoutIndex, elementIndex, (int) element.getWidth(), (int) element.getHeight(), id, element);
                            }else{
                                return ExoMediaFragment.newInstance(elementIndex, (int) element.getWidth(), (int) element.getHeight(), id, element);
                            }
                        } else {
                            if(isFullScreen){
                                return MediaPlayerFragment.newInstance(layoutIndex, elementIndex, (int) element.getWidth(), (int) element.getHeight(), element);
                            }else{
                                return DefaultMediaFragment.newInstance(elementIndex, (int) element.getWidth(), (int) element.getHeight(), element);
                            }
                        }
                    }
                // Every media branch returns, so the switch never falls through into this case.
                case "h5":
                    return H5Fragment.newInstance(elementIndex, element);
                default:
                    break;
            }
        }
        return null;
    }

    /**
     * For media, the presentation fragment is used whatever the play mode, with directionParams
     * passed on; together programs get null and a warning.
     */
    public static Fragment createPresentationFragment(int id, ProgramEntity.LayoutsBean.ElementsBean element, DirectionParams directionParams) {
        if (element != null) {
            switch (element.getType()) {
                case "media":
                    if (ProgramConfig.isTogether()) {
                        LogUtil.warn(TAG, "presentation do not support together program.");
                        return null;
                    } else {
                        return PresentationFragment.newInstance(id, (int) element.getWidth(), (int) element.getHeight(), element, directionParams);
                    }

                case "h5":
                    // Here h5 receives id, where createFragment passes elementIndex.
                    return H5Fragment.newInstance(id, element);
                default:
                    break;
            }
        }
        return null;
    }
}
