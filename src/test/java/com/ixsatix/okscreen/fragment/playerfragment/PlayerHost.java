/*
 * Sets up each player test by building a fresh support FragmentActivity to host fragments.
 * tearDown destroys it and clears the static task and server time sync so they cannot leak into
 * the next test. The json and element helpers build beans from compact JSON; element wraps item
 * data in a 960x540 media element, and idle moves the main looper clock.
 */
package com.ixsatix.okscreen.fragment.playerfragment;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ixsatix.okscreen.beans.ProgramEntity;
import com.ixsatix.okscreen.config.ProgramConfig;
import com.ixsatix.okscreen.utils.JsonUtils;
import com.ixsatix.okscreen.utils.ServerTimeSync;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

/** Hosts player fragments in a support FragmentActivity; JSON written with ' for ". */
abstract class PlayerHost {
    /**
     * Rebuilt before each test; host() adds fragments to its content view.
     */
    ActivityController<FragmentActivity> controller;

    @Before
    public void startActivity() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
    }

    @After
    public void tearDown() {
        controller.destroy();
        // Both are static, so a test that sets them would otherwise affect later tests.
        ProgramConfig.setTask(null);
        ServerTimeSync.resetSync();
    }

    static <T> T json(String json, Class<T> type) {
        // Every single quote is replaced, so the JSON text itself cannot contain one.
        return JsonUtils.fromJson(json.replace('\'', '"'), type);
    }

    static ProgramEntity.LayoutsBean.ElementsBean element(String data) {
        return json("{'type':'media','width':960,'height':540,'data':[" + data + "]}", ProgramEntity.LayoutsBean.ElementsBean.class);
    }

    <T extends Fragment> T host(T fragment) {
        // commitNow adds the fragment at once, so its view exists when host returns.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    static void idle(long ms) {
        // Moves the looper clock by ms and runs each task that falls due; idle(0) runs only tasks
        // already due.
        shadowOf(getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }
}
