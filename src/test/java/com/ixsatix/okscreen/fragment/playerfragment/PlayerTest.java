/*
 * Drives player fragments on the looper clock through hosted PlayerHost activities. Tests cover
 * item timing, skipping a video that fails, choosing a together play URL, and how settings and
 * EventBus events reach the right player. Robolectric's ShadowMediaPlayer stands in for video
 * playback, given a duration for the cached file path.
 */
package com.ixsatix.okscreen.fragment.playerfragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;

import cn.langrui.okscreen.R;

import com.ixsatix.okscreen.beans.ProgramEntity;
import com.ixsatix.okscreen.beans.ProgramTaskEntity;
import com.ixsatix.okscreen.config.ProgramConfig;
import com.ixsatix.okscreen.device.DeviceConfig;
import com.ixsatix.okscreen.event.RefreshProgramDataEvent;
import com.ixsatix.okscreen.event.StopProgramEvent;
import com.ixsatix.okscreen.push.message.ImageSaturationPushMessage;
import com.ixsatix.okscreen.utils.AppSettings2;
import com.ixsatix.okscreen.utils.FileUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends PlayerHost {
    private static final String A = "http://h/a.png";
    private static final String B = "http://h/b.jpg";
    private static final String V = "http://h/c.mp4";
    private static final String TWO_IMAGES = "{'resource':'image','url':'" + A + "','duration':5},{'resource':'image','url':'" + B + "','duration':5}";

    @Test
    public void playsItemsInTurnForTheirDurationsAndGoesOnWhenTheVideoCompletes() {
        // Gives the cached path of V a 1.5 s duration so the shadow player can prepare it and
        // report completion.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FileUtil.getLocalPath(V, 0)), new ShadowMediaPlayer.MediaInfo(1500, 0));
        // Items: A for 2 s, B with no duration, and V with 30 s.
        SystemPlayerFragment fragment = host(SystemPlayerFragment.newInstance(0, 0, 960, 540, element("{'resource':'image','url':'" + A + "','duration':2},"
                + "{'resource':'image','url':'" + B + "'},{'resource':'video','url':'" + V + "','duration':30}")));
        idle(0);
        assertEquals(FileUtil.getLocalPath(A, 0), fragment.lastFilePath);
        idle(2000);
        assertEquals(FileUtil.getLocalPath(B, 0), fragment.lastFilePath);
        // B started at 2 s; index 1 at 11.9 s and V at 12 s show that an item without a duration
        // plays for 10 s.
        idle(9900);
        assertEquals(1, fragment.playIndex);
        idle(100);
        assertEquals(FileUtil.getLocalPath(V, 0), fragment.lastFilePath);
        assertEquals(View.VISIBLE, fragment.player.getVisibility());
        // the video ends after 1.5 s, long before its 30 s: back to the first item
        idle(1600);
        assertEquals(0, fragment.playIndex);
        assertEquals(View.GONE, fragment.player.getVisibility());
    }

    @Test
    public void aVideoThatCannotStartIsSkippedThreeSecondsAfterItsDuration() {
        // The video file cannot start and has a 2 s duration; the image follows it.
        MediaPlayerFragment fragment = host(MediaPlayerFragment.newInstance(0, 0, 960, 540,
                element("{'resource':'video','url':'http://h/missing.mp4','duration':2},{'resource':'image','url':'" + A + "'}")));
        // Still on item 0 at 4.9 s with the start-error toast, then item 1 at 5 s: 2 s of duration
        // plus 3 s.
        idle(4900);
        assertEquals(0, fragment.playIndex);
        assertEquals(fragment.getString(R.string.player_start_error), ShadowToast.getTextOfLatestToast());
        idle(100);
        assertEquals(1, fragment.playIndex);
    }

    /**
     * Sets a together task with the given clients, then asks a new fragment which play URL a video
     * with these play_urls gets.
     */
    private String playUrl(String clients, String urls) {
        ProgramConfig.setTask(json("{'together':true,'client_info':[" + clients + "]}", ProgramTaskEntity.class));
        return new MediaPlayerFragment().getPlayFile(json("{'resource':'video','play_urls':[" + urls + "]}",
                ProgramEntity.LayoutsBean.ElementsBean.DataBean.class)).url;
    }

    @Test
    public void togetherTakesThePlayUrlByDeviceCodeElseByIpClampedToTheLast() {
        // Matches neither this device's code nor its IP.
        String other = "{'device_code':'X','ip':'10.255.0.1'},";
        String byIp = "{'device_code':'Y','ip':'" + ProgramConfig.getSelfIp() + "'},";
        String byCode = "{'device_code':'" + DeviceConfig.getInstance().getDeviceCode() + "'}";
        // The code match is client entry 1, so it gets u1.
        assertEquals("u1", playUrl(other + byCode, "'u0','u1','u2'"));
        // The IP match is client entry 1, so it gets u1.
        assertEquals("u1", playUrl(other + byIp + other, "'u0','u1','u2'"));
        // the code match (entry 2) wins over the IP match (entry 0) and is clamped to the last URL
        assertEquals("u1", playUrl(byIp + other + byCode, "'u0','u1'"));
        // With no matching client the URL is null.
        assertNull(playUrl(other, "'u0'"));
    }

    @Test
    public void settingsAndEventsReachTheRightPlayer() {
        AppSettings2.setImageScaleType("CENTER_CROP");
        MediaPlayerFragment first = host(MediaPlayerFragment.newInstance(0, 0, 960, 540, element(TWO_IMAGES)));
        MediaPlayerFragment second = host(MediaPlayerFragment.newInstance(0, 1, 960, 540, element(TWO_IMAGES)));
        ImageView image = (ImageView) first.getView().findViewById(R.id.iv_image_content);
        // The scale-type setting is read when the view is built.
        assertEquals(ImageView.ScaleType.CENTER_CROP, image.getScaleType());

        // The push event makes players reread the stored saturation; a tolerance of 0 requires an
        // exact matrix.
        AppSettings2.setImageSaturation(1.5f);
        EventBus.getDefault().post(new ImageSaturationPushMessage());
        ColorMatrix expected = new ColorMatrix();
        expected.setSaturation(1.5f);
        ColorMatrix applied = new ColorMatrix();
        ((ColorMatrixColorFilter) image.getColorFilter()).getColorMatrix(applied);
        assertArrayEquals(expected.getArray(), applied.getArray(), 0f);

        // Only the fragment created with 1 as its second argument takes the one-item list; first
        // keeps its two items.
        EventBus.getDefault().post(new RefreshProgramDataEvent(1, element("{'resource':'image','url':'" + B + "'}")));
        assertEquals(2, first.dataList.size());
        assertEquals(1, second.dataList.size());

        // After the stop event, 6 s passes, longer than A's 5 s, and first stays on item 0, so
        // playback no longer advances.
        EventBus.getDefault().post(new StopProgramEvent());
        idle(6000);
        assertEquals(0, first.playIndex);
    }
}
