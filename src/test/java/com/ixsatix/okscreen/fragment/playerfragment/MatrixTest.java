package com.ixsatix.okscreen.fragment.playerfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import cn.langrui.okscreen.R;

import com.ixsatix.okscreen.beans.ProgramEntity;
import com.ixsatix.okscreen.event.ResourceReadyStateEvent;
import com.ixsatix.okscreen.utils.AppSettings2;
import com.ixsatix.okscreen.utils.JsonUtils;
import com.ixsatix.okscreen.utils.ServerTimeSync;
import com.ixsatix.okscreen.utils.TimeFormatter;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class MatrixTest extends PlayerHost {
    // items of 2, 3 and 5 s: a 10 s cycle; program B: three 1 s items
    private static final String A = "{'resource':'image','url':'http://h/a.png','duration':2},{'resource':'image','url':'http://h/b.png','duration':3},"
            + "{'resource':'image','url':'http://h/c.png','duration':5}";
    private static final String B = "{'resource':'image','url':'http://h/a.png','duration':1},{'resource':'image','url':'http://h/b.png','duration':1},"
            + "{'resource':'image','url':'http://h/c.png','duration':1}";
    private MediaPlayerFragment fragment;

    private static ProgramEntity program(String data) {
        return json("{'id':'p','layouts':[{'elements':[" + JsonUtils.toJson(element(data)) + "]}]}", ProgramEntity.class);
    }

    private void startMatrix(boolean debug) {
        AppSettings2.setUseMatrix(true);
        AppSettings2.setShowDebug(debug);
        // frames come without moving the clock, as on a device (else each clock tick moves it 15 ms)
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        // server time 0.5 s into a cycle of A and of B
        ServerTimeSync.latestServerTime = 1_700_000_010_500L;
        ServerTimeSync.latestElapsedRealtime = SystemClock.elapsedRealtime();
        ServerTimeSync.synced = true;
        fragment = host(MediaPlayerFragment.newInstance(0, 0, 960, 540, element(A)));
        EventBus.getDefault().post(new ResourceReadyStateEvent("A", program(A), true));
        idle(0);
    }

    @Test
    public void theItemShownFollowsTheMatrixAndOnlyANewProgramRestartsIt() {
        startMatrix(false);
        assertEquals(0, fragment.playIndex);
        // the matrix starts item 1 at 1.5 s, before item 0's own 2 s are over
        idle(1500);
        assertEquals(1, fragment.playIndex);
        idle(2900);
        assertEquals(1, fragment.playIndex);
        idle(100);
        assertEquals(2, fragment.playIndex);
        // same program id: the running schedule stays (B would start item 0 at 6 s)
        EventBus.getDefault().post(new ResourceReadyStateEvent("A", program(B), true));
        idle(1000);
        assertEquals(2, fragment.playIndex);
        // a new program restarts the matrix on its own items: item 1 at 7 s
        EventBus.getDefault().post(new ResourceReadyStateEvent("B", program(B), true));
        idle(1000);
        assertEquals(1, fragment.playIndex);
    }

    @Test
    public void debugOverlayShowsTheMatrixTextAndTheRunningClock() {
        startMatrix(true);
        idle(1500);
        TextView matrixText = (TextView) fragment.getView().findViewById(R.id.tvMatrixDebug);
        TextView clock = (TextView) fragment.getView().findViewById(R.id.tvMillsClockDebug);
        assertEquals(View.VISIBLE, matrixText.getVisibility());
        assertTrue(matrixText.getText().toString().contains("goto play: 1"));
        assertEquals(TimeFormatter.format(ServerTimeSync.getServerTime(), ""), clock.getText().toString());
        idle(250);
        assertEquals(TimeFormatter.format(ServerTimeSync.getServerTime(), ""), clock.getText().toString());
    }
}
