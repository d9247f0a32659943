/*
 * Runs the app end to end under Robolectric against a local stub HTTP server. Each test launches
 * the launcher activity, follows each activity it starts with next(), and checks server traffic by
 * counting text the app prints to System.out, which setUp redirects into log. App time moves only
 * through advance(), which idles the paused main looper for whole seconds. waitFor() sleeps in
 * real time so background HTTP can finish, then runs what that HTTP posted. admin() changes the
 * stub's state (bind, unbind, push, programs) so the app sees it on its next request, and tearDown
 * winds down every opened page before stopping the server and restoring the console.
 */
package com.ixsatix.okscreen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsatix.okscreen.device.DeviceInfoManager;
import com.ixsatix.okscreen.device.account.AccountStore;
import com.ixsatix.okscreen.listener.StringCallBack;
import com.ixsatix.okscreen.program.ProgramManager;
import com.ixsatix.okscreen.utils.AppSettings2;
import com.ixsatix.okscreen.utils.FileUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import cn.langrui.okscreen.R;
import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProgramFlowTest {
    /**
     * Stub server root; BASE + "media/..." names files the app downloads, and
     * FileUtil.getLocalPath of the same URL is where the tests expect them cached.
     */
    private static final String BASE = "http://127.0.0.1:18080/";
    /**
     * Collects everything printed during a test; count() scans it for request lines and log tags,
     * so assertions depend on the app printing them.
     */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    /**
     * Controllers of each activity built by open(), so tearDown can close them all whichever test
     * opened them.
     */
    private final List<ActivityController<? extends Activity>> pages = new ArrayList<>();
    /**
     * The real System.out, captured when the test instance is made, so tearDown can put it back.
     */
    private final PrintStream console = System.out;
    private StubServer server;

    @Before
    public void setUp() throws IOException {
        // Autoflush is on so each println lands in log at once and count() sees it without an
        // explicit flush.
        System.setOut(new PrintStream(log, true));
        server = StubServer.start();
        // ProgramManager is a singleton that outlives each test, so programs left by an earlier
        // test are cleared before launch.
        ProgramManager.getInstance().setPrograms(null);
    }

    @After
    public void tearDown() {
        // Each opened page is taken down through pause, stop and destroy before the server it
        // talks to is stopped.
        for (ActivityController<? extends Activity> page : pages) {
            page.pause().stop().destroy();
        }
        server.stop();
        System.setOut(console);
    }

    @Test
    public void unboundLauncherPollsEvery30sUntilBoundThenOpensProgramPage() throws Exception {
        AppSettings2.setTimeOnOff("08:00-22:00");
        Activity bind = launch();
        String code = DeviceInfoManager.getInstance().getDeviceCode();
        assertTrue(((TextView) bind.findViewById(R.id.tv_device_code)).getText().toString().contains(code));
        // Exact request line the bind poll logs; the query carries the device code plus fixed
        // orientation, type and autoSwitch values.
        String poll = "GET /api/device/bind?deviceCode=" + code + "&orientation=1&type=0&autoSwitch=1";
        // One poll comes right after launch; 30 s of looper time brings exactly one more, which
        // pins the poll interval at 30 s.
        waitFor(() -> count(poll) == 1);
        advance(30);
        waitFor(() -> count(poll) == 2);
        assertFalse(bind.isFinishing());
        // The callback is built directly with a null first argument so its reply handling can be
        // driven without the server.
        BindDeviceResponseCallback reply = new BindDeviceResponseCallback(null, code);
        // A 500 reply must log get_bindcode_error, and a 200 reply whose body has no token must
        // log bind_get_token_empty.
        reply.onSuccess(500, "busy");
        reply.onSuccess(200, "{\"bound\":true}");
        waitFor(() -> count("[get_bindcode_error]") == 1 && count("[bind_get_token_empty]") == 1);
        // Binding through the admin route returns the token that the next poll hands to the
        // device.
        String token = new JSONObject(admin("bind?deviceCode=" + code, "")).getString("token");
        // The poll after another 30 s sees the binding: the bind page finishes, stores the token
        // and account, and starts ProgramActivity.
        advance(30);
        waitFor(bind::isFinishing);
        assertEquals(token, DeviceInfoManager.getInstance().getToken());
        assertEquals("account-prod", AccountStore.getInstance().getAccount());
        assertTrue(next() instanceof ProgramActivity);
    }

    @Test
    public void boundPageRetriesTimeSyncThenPlaysAndRefreshesOnTenSecondMarks() throws Exception {
        // With the server down, the first time sync fails and the program page has to retry.
        server.stop();
        DeviceInfoManager.getInstance().setToken("old");
        // A stored token sends the launcher straight to the program page, which next() opens.
        launch();
        Activity page = next();
        // Even a condition that is already true gets waitFor's minimum three rounds, which lets
        // the failed requests come back.
        waitFor(() -> true);
        server = StubServer.start();
        // Replaces the stale token with one from a fresh binding so the retried requests succeed.
        DeviceInfoManager.getInstance().setToken(new JSONObject(admin("bind?deviceCode=" + DeviceInfoManager.getInstance().getDeviceCode(), "")).getString("token"));
        // Nine seconds after the failure no time request has gone out; the retry waits for the
        // tenth second, which advance(1) below reaches.
        advance(9);
        waitFor(() -> true);
        assertEquals(0, count("GET /api/time"));
        advance(1);
        ViewGroup program = page.findViewById(R.id.fl_program);
        // Two children in the program frame and a drawable in the image view mean the program was
        // fetched, downloaded and shown.
        waitFor(() -> program.getChildCount() == 2 && ((ImageView) page.findViewById(R.id.iv_image_content)).getDrawable() != null);
        assertTrue(new File(FileUtil.getLocalPath(BASE + "media/red.png", 0)).exists());
        assertTrue(new File(FileUtil.getLocalPath(BASE + "media/clip.mp4", 0)).exists());

        // The server now offers program p2 with a single image element.
        admin("programs", "[{\"id\":\"p2\",\"layouts\":[{\"elements\":[{\"type\":\"media\",\"width\":320,\"height\":470,"
                + "\"data\":[{\"resource\":\"image\",\"url\":\"media/blue.png\"}]}]}]}]");
        // Stepping one second at a time over 20 s must cause exactly two more fetches, one at each
        // ten-second mark, and leave one child for p2's single element.
        int fetches = count("GET /api/device/programs");
        for (int second = 0; second < 20; second++) {
            advance(1);
            waitFor(() -> true);
        }
        waitFor(() -> count("GET /api/device/programs") == fetches + 2 && program.getChildCount() == 1);

        ConnectivityManager connectivity = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports Wi-Fi as disconnected and then broadcasts the change, so the page's network
        // receiver reads the new state and shows the tip.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        page.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> page.findViewById(R.id.tv_network_tip).isShown());
    }

    @Test
    public void signedHeartbeatEvery27sCarriesPushAndUnboundAnswerOpensBindPage() throws Exception {
        String code = DeviceInfoManager.getInstance().getDeviceCode();
        DeviceInfoManager.getInstance().setToken(new JSONObject(admin("bind?deviceCode=" + code, "")).getString("token"));
        launch();
        ProgramActivity page = (ProgramActivity) next();
        // A heartbeat goes out as the page starts.
        waitFor(() -> count("PUT /api/device/heartbeat") == 1 && page.findViewById(R.id.iv_image_content) != null);
        // A one-element array lets the anonymous callback store the status it receives.
        int[] reply = new int[1];
        // A direct heartbeat call must succeed with status 200.
        page.heartbeatManager.sendHeartbeat(page, new StringCallBack() {
            public void onSuccess(int status, String result) {
                reply[0] = status;
            }

            public void onFailed(int status, String reason) {
                reply[0] = status;
            }
        });
        waitFor(() -> reply[0] == 200);

        // The push waits on the server and is delivered in the reply to the next heartbeat.
        admin("push?deviceCode=" + code + "&type=image_saturation&value=1.5", "");
        advance(26);
        waitFor(() -> true);
        // Two heartbeats at 26 s are the start-up one plus the direct call, so the 27 s timer has
        // not fired yet; advance(1) reaches it.
        assertEquals(2, count("PUT /api/device/heartbeat"));
        advance(1);
        ImageView image = page.findViewById(R.id.iv_image_content);
        // The pushed saturation is saved, then applied to the image as a saturation color matrix
        // matching to within 0.001.
        waitFor(() -> AppSettings2.getImageSaturation() == 1.5f);
        ColorMatrix expected = new ColorMatrix();
        expected.setSaturation(1.5f);
        ColorMatrix shown = new ColorMatrix();
        ((ColorMatrixColorFilter) image.getColorFilter()).getColorMatrix(shown);
        assertArrayEquals(expected.getArray(), shown.getArray(), 0.001f);

        // After unbinding on the server, the next heartbeat 27 s later answers unbound and the
        // page finishes.
        admin("unbind?deviceCode=" + code, "");
        advance(27);
        waitFor(page::isFinishing);
        // Handling the unbound answer clears the binding and programs, records JUMP_TO_BIND and
        // starts BindDeviceActivity.
        assertFalse(DeviceInfoManager.getInstance().isBound());
        assertTrue(ProgramManager.getInstance().getPrograms().isEmpty());
        assertTrue(AppSettings2.getDataLogicAbnormal().startsWith("JUMP_TO_BIND"));
        assertTrue(next() instanceof BindDeviceActivity);
    }

    @Test
    public void firstProgramsReplyAfterAStartWithAStoredProgramReachesThePlayers() throws Exception {
        DeviceInfoManager.getInstance().setToken(new JSONObject(admin("bind?deviceCode=" + DeviceInfoManager.getInstance().getDeviceCode(), "")).getString("token"));
        // Template of one media element whose data list is filled in through %s.
        String program = "[{\"id\":\"p1\",\"layouts\":[{\"elements\":[{\"type\":\"media\",\"width\":960,\"height\":1080,\"data\":[%s]}]}]}]";
        String red = "{\"resource\":\"image\",\"url\":\"" + BASE + "media/red.png\",\"duration\":";
        // Stored program: red for 5 s, then blue for 10 s, so on its own it would show blue from 5
        // s to 15 s.
        AppSettings2.setOriginProgramList(String.format(program, red + "5}," + red.replace("red", "blue") + "10}"));
        // The server's program shows red alone for 60 s.
        admin("programs", String.format(program, red + "60}"));
        launch();
        Activity page = next();
        waitFor(() -> count("GET /api/device/programs") == 1);
        // At 8 s the stored list alone would show blue, so red on screen proves the first server
        // reply replaced it.
        advance(8);
        // The page alternates between two image views; the check reads whichever one is showing.
        ImageView shown = page.findViewById(R.id.iv_image_content).isShown() ? page.findViewById(R.id.iv_image_content) : page.findViewById(R.id.iv_image_content2);
        // Robolectric records the file a bitmap was decoded from, which must be red.png's cache
        // path.
        assertEquals(FileUtil.getLocalPath(BASE + "media/red.png", 0), shadowOf(((BitmapDrawable) shown.getDrawable()).getBitmap()).getCreatedFromPath());
    }

    @Test
    public void offlineModePlaysStoredProgramWithoutServer() throws Exception {
        // With offline mode on, the page plays the stored list of one h5 element.
        AppSettings2.setOfflineModeSwitch(true);
        AppSettings2.setOfflineModeProgramData("[{\"id\":\"u1\",\"layouts\":[{\"elements\":[{\"type\":\"h5\",\"width\":320,\"height\":470,\"url\":\"file:///sdcard/a.html\"}]}]}]");
        launch();
        Activity page = next();
        // After 60 s the element is on screen, and no time or device API line was logged, so
        // nothing reached the server.
        advance(60);
        waitFor(() -> true);
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.fl_program)).getChildCount());
        assertEquals(0, count("/api/time") + count("/api/device/"));
    }

    /**
     * The package's launch intent is what a home screen would start.
     */
    private Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private Activity next() throws Exception {
        // getNextStartedActivity removes the intent it returns, so each call opens the next
        // activity in start order.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Builds the activity named by the intent's component and runs setup(), which takes it through
     * create to resume and makes it visible.
     */
    private Activity open(Intent intent) throws Exception {
        ActivityController<? extends Activity> page = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        pages.add(page);
        return page.get();
    }

    /**
     * Matches may overlap because the search resumes one character after each hit; "aa" in "aaa"
     * counts as 2.
     */
    private int count(String text) {
        String all = log.toString();
        int found = 0;
        for (int at = all.indexOf(text); at >= 0; at = all.indexOf(text, at + 1)) {
            found++;
        }
        return found;
    }

    private static void advance(int seconds) {
        // idleFor moves the looper clock forward and runs every task that becomes due, so app
        // timers fire only here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    // lets background HTTP finish, running what it posts to the paused main looper
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Runs at least three rounds even when the condition is already true, and at most 50
        // (about 5 s); the final assert fails the test if the condition never held.
        for (int i = 0; i < 50 && !condition.call() || i < 3; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /**
     * POSTs body, which may be empty, to an admin route and returns the whole reply, because \A
     * matches only at the input's start; an empty reply makes next() throw.
     */
    private static String admin(String call, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(BASE + "admin/" + call).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.getBytes("UTF-8"));
        return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }
}
