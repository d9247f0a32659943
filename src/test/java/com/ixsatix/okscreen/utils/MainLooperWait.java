package com.ixsatix.okscreen.utils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/** Test aid: runs the paused main looper until background work has delivered (15 s at most). */
public final class MainLooperWait {
    public interface Check {
        boolean ok() throws Exception;
    }

    public static void until(Check done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.ok() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.ok());
    }
}
