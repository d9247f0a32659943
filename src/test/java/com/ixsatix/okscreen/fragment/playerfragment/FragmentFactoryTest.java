/*
 * Checks that FragmentFactory picks the fragment class for each element type, play mode,
 * full-player flag and together task, and that every media fragment it returns plays its element
 * once hosted. assertPlays adds the fragment to the host activity, runs tasks already due, and
 * compares the file it last played with the cache path of IMAGE. Settings and the task are static,
 * so every case sets them before creating its fragment.
 */
package com.ixsatix.okscreen.fragment.playerfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.ixsatix.okscreen.App;
import com.ixsatix.okscreen.beans.ProgramEntity;
import com.ixsatix.okscreen.beans.ProgramTaskEntity;
import com.ixsatix.okscreen.config.ProgramConfig;
import com.ixsatix.okscreen.element.H5Fragment;
import com.ixsatix.okscreen.presentation.fragment.PresentationFragment;
import com.ixsatix.okscreen.programplayer.component.DirectionParams;
import com.ixsatix.okscreen.report.FragmentFactory;
import com.ixsatix.okscreen.utils.AppSettings2;
import com.ixsatix.okscreen.utils.FileUtil;
import com.ixsatix.okscreen.utils.SpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentFactoryTest extends PlayerHost {
    private static final String IMAGE = "http://127.0.0.1:18080/media/a.png";
    private static final String PAGE = "http://127.0.0.1:18080/media/page.html";
    /**
     * Both url and play_urls point at IMAGE, so the expected path holds whichever one the player
     * takes.
     */
    private final ProgramEntity.LayoutsBean.ElementsBean media = element("{'resource':'image','url':'" + IMAGE + "','play_urls':['" + IMAGE + "'],'duration':5}");
    private final ProgramEntity.LayoutsBean.ElementsBean page = json("{'type':'h5','url':'" + PAGE + "'}", ProgramEntity.LayoutsBean.ElementsBean.class);

    private void assertPlays(Fragment fragment) {
        host(fragment);
        // idle(0) runs only tasks that are already due, which is enough to start the first item.
        idle(0);
        assertEquals(FileUtil.getLocalPath(IMAGE, 0), ((BaseMediaPlayerFragment) fragment).lastFilePath);
    }

    @Test
    public void everyBranchGivesAFragmentPlayingItsElement() {
        // Parallel arrays indexed by i; DefaultPlayMode and SurfaceViewPlayMode both expect
        // MediaPlayerFragment.
        String[] modes = {"DefaultPlayMode", "SurfaceViewPlayMode", "SystemPlayMode", "ExoPlayMode"};
        Class<?>[] players = {MediaPlayerFragment.class, MediaPlayerFragment.class, SystemPlayerFragment.class, ExoPlayerFragment.class};
        AppSettings2.setChangeDeviceConfig(true);
        // The two together values, two flags and four modes make 16 fragments, each checked for
        // class and playback.
        for (boolean together : new boolean[]{false, true}) {
            ProgramConfig.setTask(json("{'together':" + together + "}", ProgramTaskEntity.class));
            for (boolean full : new boolean[]{false, true}) {
                // The flag is read from shared preferences under this key.
                SpHelper.put(App.getContext(), "SP_USE_NEW_PLAYER_FRAGMENT", full);
                for (int i = 0; i < modes.length; i++) {
                    AppSettings2.setPlayMode(modes[i]);
                    Fragment fragment = FragmentFactory.createFragment(0, 1, 7, media);
                    // together without the full player: the default player whatever the mode
                    assertEquals(together && !full ? MediaPlayerFragment.class : players[i], fragment.getClass());
                    assertPlays(fragment);
                }
            }
        }
        // An h5 element yields a fragment whose view is a WebView that has loaded PAGE.
        Fragment h5 = host(FragmentFactory.createFragment(0, 2, 7, page));
        assertEquals(PAGE, shadowOf((WebView) h5.getView()).getLastLoadedUrl());
        // A null element and a text element each yield no fragment.
        assertNull(FragmentFactory.createFragment(0, 0, 0, null));
        assertNull(FragmentFactory.createFragment(0, 0, 0, json("{'type':'text'}", ProgramEntity.LayoutsBean.ElementsBean.class)));
    }

    @Test
    public void presentationGivesThePlayerOrThePageAndNothingForTogether() {
        // For media, the presentation factory returns a PresentationFragment that still plays the
        // element.
        Fragment fragment = FragmentFactory.createPresentationFragment(1, media, new DirectionParams());
        assertTrue(fragment instanceof PresentationFragment);
        assertPlays(fragment);
        assertTrue(FragmentFactory.createPresentationFragment(1, page, null) instanceof H5Fragment);
        // Once the task is together, a media element yields no presentation fragment.
        ProgramConfig.setTask(json("{'together':true}", ProgramTaskEntity.class));
        assertNull(FragmentFactory.createPresentationFragment(1, media, null));
    }
}
