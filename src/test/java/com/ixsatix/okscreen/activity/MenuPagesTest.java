/*
 * Robolectric tests that drive the menu activity and the pages it opens. They tap views, press
 * dialog buttons and follow the intents the app starts, while a StubServer answers the app's HTTP
 * calls on local ports. Background work is waited for by polling a condition while idling the main
 * looper. Admin posts configure or query the StubServer. Restarts are checked as launches of the
 * binding page that clear the task. Each test starts a fresh server, empties the program list and
 * marks the privacy notice as shown before building the menu.
 */
package com.ixsatix.okscreen.activity;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonParser;
import com.ixsatix.okscreen.AppSettings;
import com.ixsatix.okscreen.beans.db.MediaFileEntity;
import com.ixsatix.okscreen.device.DeviceInfoManager;
import com.ixsatix.okscreen.device.account.AccountStore;
import com.ixsatix.okscreen.fragment.playerfragment.SystemPlayerFragment;
import com.ixsatix.okscreen.program.ProgramManager;
import com.ixsatix.okscreen.utils.AppSettings2;
import com.ixsatix.okscreen.utils.FileUtil;
import com.ixsatix.okscreen.utils.StoragePaths;
import com.ixsatix.okscreen.wiget.CustomDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import cn.langrui.okscreen.R;
import logging.file.config.AppPaths;
import stubserver.StubServer;

/** The menu and its pages, opened and followed as the app joins them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MenuPagesTest {
    /**
     * A fresh temporary folder for each test serves as the root of a mounted USB disk.
     */
    @Rule
    public TemporaryFolder udisk = new TemporaryFolder();
    private StubServer server;
    private MenuActivity menu;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // ProgramManager is a singleton, so programs left by an earlier test are cleared before
        // the menu reads them during setup.
        ProgramManager.getInstance().setPrograms(null);
        AppSettings2.setPrivacyShown(true);
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idle() {
        // Runs the tasks due now on the paused main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // runs the main looper until background work (HTTP, pools) has delivered
    private static void await(Callable<Boolean> done) throws Exception {
        // Polls every 20 ms for up to 10 seconds of wall time and fails with "timed out" after
        // that. The condition is checked before each idle, so one that is already true returns
        // without idling.
        for (long end = System.currentTimeMillis() + 10000; !done.call(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
        }
    }

    private static String admin(int port, String path, String body) throws Exception {
        // Posts the body to the /admin/ path of the StubServer on that port and returns the whole
        // reply. The \A delimiter makes Scanner read to the end as one token; an empty reply would
        // make next() throw.
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/admin/" + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.getOutputStream().write(body.getBytes("UTF-8"));
        return new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    // binds this device on the environment at that port; returns the token
    private static String bind(int port) throws Exception {
        String reply = admin(port, "bind?deviceCode=" + DeviceInfoManager.getInstance().getDeviceCode(), "");
        // Takes the token field from the JSON reply; a reply without it fails on getAsString.
        return JsonParser.parseString(reply).getAsJsonObject().get("token").getAsString();
    }

    private static File write(File dir, String name) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        // Each written file holds 1000 zero bytes, so it adds 1000 to the size of its folder.
        // Parent folders are created first, so names with a subfolder such as media/a.png work.
        new FileOutputStream(file).write(new byte[1000]);
        return file;
    }

    /**
     * Clicks the menu view with that id the given number of times, then idles once. Rows that
     * react to repeated taps, such as three on the version or password row, therefore see the taps
     * back to back.
     */
    private void tap(int id, int times) {
        for (int i = 0; i < times; i++) {
            menu.findViewById(id).performClick();
        }
        idle();
    }

    private static AlertDialog awaitDialog(FragmentActivity page, String tag) throws Exception {
        // Waits until a CustomDialog with that tag is added to the page's fragment manager, then
        // returns the AlertDialog it built.
        await(() -> page.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (AlertDialog) ((CustomDialog) page.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        // Clicks the button, then runs the main-looper work the click queued.
        dialog.getButton(button).performClick();
        idle();
    }

    private static void awaitToast(String text) throws Exception {
        // Waits until the newest toast has exactly this text, then clears the toast record so a
        // later awaitToast with the same text cannot match the old toast.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    // opens the page the app started last
    private static Activity follow(Activity from) throws Exception {
        // getNextStartedActivity also removes the intent from the recorded queue. The activity
        // class is loaded by the intent's component name and built through its full lifecycle with
        // that intent.
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    private static Activity followRestart(Activity page) throws Exception {
        // Only peeks, so follow can still take the same intent. The restart must target the
        // binding page with the clear-task flag, the flag AppUtil.restartApp adds.
        Intent restart = shadowOf(page).peekNextStartedActivity();
        assertEquals(BindDeviceActivity.class.getName(), restart.getComponent().getClassName());
        // Masking keeps only the clear-task bit, so other flags such as new-task do not affect the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return follow(page);
    }

    @Test
    public void checkUpdateOffersANewerVersionSkipsTheIgnoredOneUnlessForcedAndInstallsIt() throws Exception {
        // With the StubServer advertising version code 1, a check ends in the up-to-date toast.
        admin(18080, "version", "{\"version_code\":1,\"version_name\":\"1.0.0\",\"url\":\"media/app.apk\"}");
        tap(R.id.item_check_update, 1);
        awaitToast("已是最新版本");

        admin(18080, "version", "{\"version_code\":2,\"version_name\":\"1.1.0\",\"url\":\"media/app.apk\"}");
        tap(R.id.item_check_update, 1);
        AlertDialog offer = awaitDialog(menu, "UpgradeManager");
        assertEquals("发现新版本 1.1.0", shadowOf(offer).getTitle());
        // Cancelling the offer for 1.1.0 makes the next plain check report up to date, so that
        // version now counts as ignored.
        press(offer, BUTTON_NEGATIVE);
        tap(R.id.item_check_update, 1);
        awaitToast("已是最新版本");

        // The force-update row offers the ignored version anyway, and that offer is cancelled.
        // Three taps on the version row bring the offer again, and this time it is accepted.
        tap(R.id.item_force_update, 1);
        press(awaitDialog(menu, "UpgradeManager"), BUTTON_NEGATIVE);
        tap(R.id.item_version, 3);
        press(awaitDialog(menu, "UpgradeManager"), BUTTON_POSITIVE);
        // Accepting downloads the package first, so the install intent appears only after the
        // download; await keeps idling until it does.
        await(() -> shadowOf(menu).peekNextStartedActivity() != null);
        Intent install = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded package is saved as upgrade.apk in the activity's cache folder.
        assertTrue(new File(menu.getCacheDir(), "upgrade.apk").length() > 0);
    }

    @Test
    public void clearAppAsksThenEmptiesFoldersRowsAndProgramsAndTellsTheSize() throws Exception {
        // the folders the app keeps media in (StoragePaths holds them from the first start on)
        File cache = new File(StoragePaths.getCacheDir());
        File files = new File(StoragePaths.getFilesDir());
        // Three 1000-byte files are written: one in the media cache, one in the files folder and
        // one under the log root.
        write(cache, "media/a.png");
        write(files, "b.mp4");
        File log = write(new File(AppPaths.getInstance().getRootDir()), "Log/c.log");
        // A media row in the LitePal database and a saved program list give the clear step rows
        // and programs to remove.
        new MediaFileEntity().saveOrUpdate();
        AppSettings2.setOriginProgramList("[{\"id\":\"p1\"}]");
        // The expected total covers only the two media folders. The log file is deleted but left
        // out of the size the toast reports.
        long size = FileUtil.getFileSize(cache.getPath()) + FileUtil.getFileSize(files.getPath());

        tap(R.id.item_clear_app, 1);
        AlertDialog ask = awaitDialog(menu, MenuActivity.TAG);
        assertEquals("将清除节目、媒体、缓存和日志，确定清除吗？", shadowOf(ask).getMessage());
        press(ask, BUTTON_POSITIVE);
        awaitToast("已清除 " + Formatter.formatFileSize(menu, size));
        // Removal of the log is awaited separately rather than assumed done by the time of the
        // toast.
        await(() -> !log.exists());
        // Both folders must still exist, since list() on a missing folder gives null; only their
        // contents are gone.
        assertEquals(0, cache.list().length + files.list().length);
        assertTrue(LitePal.findAll(MediaFileEntity.class).isEmpty());
        assertTrue(ProgramManager.getInstance().getPrograms().isEmpty());
    }

    @Test
    public void passwordRowOpensThePasswordPageAndOnlyTheRightPasswordOpensTheProtectedRows() throws Exception {
        // The menu password is read from the saved app config JSON.
        AppSettings2.setAppConfig("{\"menu_password\":\"2468\"}");
        View playMode = menu.findViewById(R.id.item_play_mode);
        // Three taps on the password row start the password page for a result with request code
        // 1200.
        tap(R.id.item_password, 3);
        ShadowActivity.IntentForResult asked = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(1200, asked.requestCode);
        EnterCustomPwdActivity page = Robolectric.buildActivity(EnterCustomPwdActivity.class, asked.intent).setup().get();
        EditText input = page.findViewById(R.id.et_password);
        // A wrong password keeps the page open with an error toast. A cancelled result leaves
        // protected rows such as play mode hidden.
        input.setText("1357");
        page.findViewById(R.id.btn_confirm).performClick();
        assertFalse(page.isFinishing());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        shadowOf(menu).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, playMode.getVisibility());

        // The right password sets RESULT_OK, and delivering that result to the menu shows the
        // protected rows.
        input.setText("2468");
        page.findViewById(R.id.btn_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        shadowOf(menu).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, playMode.getVisibility());

        // Recorded launches are cleared and a new menu is built. On it, three password taps start
        // nothing and the environment row opens its page directly, so the unlock outlives the
        // earlier menu instance.
        shadowOf(menu.getApplication()).clearNextStartedActivities();
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        tap(R.id.item_password, 3);
        assertNull(shadowOf(menu).getNextStartedActivity());
        tap(R.id.item_environment, 1);
        assertEquals(ChangeEnvironmentActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuKeyOnTheProgramPageOpensTheMenuWhereTapsRefreshAtOnceAndCycleTheRefTimeType() throws Exception {
        // Binding on the default environment at port 18080 and storing the token lets the program
        // page load its programs. The resource-ready event marks the first load.
        DeviceInfoManager.getInstance().setToken(bind(18080));
        ProgramActivity page = Robolectric.buildActivity(ProgramActivity.class).setup().get();
        await(() -> ProgramManager.getInstance().getResourceReadyEvent() != null);
        // The menu key alone makes the program page start the menu, which follow then builds.
        page.onKeyDown(KeyEvent.KEYCODE_MENU, null);
        menu = (MenuActivity) follow(page);
        // the page itself refreshes again only on a later ten-second mark
        admin(18080, "programs", "[{\"id\":\"p2\",\"layouts\":[{\"elements\":[]}]}]");
        // Three taps on refresh fetch the new list at once; the event's programUrl becomes p2 once
        // that list is loaded.
        tap(R.id.item_refresh, 3);
        await(() -> "p2".equals(ProgramManager.getInstance().getResourceReadyEvent().programUrl));

        // Each round of three taps on the reference-time label moves to the next type. Two taps
        // give no toast, and the third switches the type, toasts it and saves it, so the types
        // follow in this order.
        for (String type : new String[]{"ROUTER_TIME", "ALI_TRUE_TIME", "QI_PING_TIME"}) {
            tap(R.id.tv_ref_time, 2);
            assertNull(ShadowToast.getTextOfLatestToast());
            tap(R.id.tv_ref_time, 1);
            assertEquals("参考时间切换为：" + type, ShadowToast.getTextOfLatestToast());
            assertEquals(type, AppSettings.getInstance().getRefTimeType());
            // Clearing the toast record keeps the no-toast check of the next round meaningful.
            ShadowToast.reset();
        }
    }

    @Test
    public void environmentSwitchClearsTheOldEnvironmentAndTheAppThenBindsAgainstTheChosenOne() throws Exception {
        // Confirming without choosing an environment fails with a toast and keeps the production
        // environment.
        ChangeEnvironmentActivity page = Robolectric.buildActivity(ChangeEnvironmentActivity.class).setup().get();
        page.findViewById(R.id.btn_confirm).performClick();
        press(awaitDialog(page, ChangeEnvironmentActivity.TAG), BUTTON_POSITIVE);
        assertEquals("切换环境失败：请先选择环境", ShadowToast.getTextOfLatestToast());
        assertEquals("ENVIRONMENT_PROD", AppSettings2.getEnvironment());

        // An account and a token bound on the default environment give the switch something to
        // clear.
        AccountStore.getInstance().setAccount("acct");
        DeviceInfoManager.getInstance().setToken(bind(18080));
        // Choosing stage and confirming clears the account, the binding and the programs at once,
        // before any restart.
        page.findViewById(R.id.rb_environment_stage).performClick();
        page.findViewById(R.id.btn_confirm).performClick();
        press(awaitDialog(page, ChangeEnvironmentActivity.TAG), BUTTON_POSITIVE);
        assertEquals("", AccountStore.getInstance().getAccount());
        assertFalse(DeviceInfoManager.getInstance().isBound());
        assertTrue(ProgramManager.getInstance().getPrograms().isEmpty());
        // Advancing the looper clock by 1.5 seconds runs work posted with a delay up to then; the
        // restart launch is checked after that.
        shadowOf(page.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The device is bound on the stage environment at port 18083 before the restarted binding
        // page starts, so that page must pick up this token.
        String stageToken = bind(18083);
        followRestart(page);
        await(() -> DeviceInfoManager.getInstance().isBound());
        assertEquals(stageToken, DeviceInfoManager.getInstance().getToken());
    }

    @Test
    public void playModeChoiceRestartsTheAppAndTheNextProgramPlaysThroughThatPlayer() throws Exception {
        PlayModeActivity page = Robolectric.buildActivity(PlayModeActivity.class).setup().get();
        // A scale of 2.0 is saved first, to show that each confirmed mode choice resets it to 1.0.
        AppSettings2.setScale(2.0f);
        for (int mode : new int[]{R.id.rb_play_mode_quality, R.id.rb_play_mode_fluent_soft}) {
            // Removes the restart launch left by the previous round, so after the loop only the
            // last choice's launch is queued.
            shadowOf(page).getNextStartedActivity();
            page.findViewById(mode).performClick();
            page.findViewById(R.id.btn_confirm).performClick();
            // The newest AlertDialog shown is the confirm prompt, and its positive button is
            // pressed.
            press(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_POSITIVE);
            assertEquals(1.0f, AppSettings2.getScale(), 0f);
        }
        // The fluent soft choice, made last, is saved as SystemPlayMode.
        assertEquals("SystemPlayMode", AppSettings2.getPlayMode());
        DeviceInfoManager.getInstance().setToken(bind(18080));
        // The restart opens the binding page, which with a token starts the program page. That
        // page's first fragment must be the system player.
        ProgramActivity program = (ProgramActivity) follow(followRestart(page));
        await(() -> ProgramManager.getInstance().getResourceReadyEvent() != null);
        idle();
        assertEquals(SystemPlayerFragment.class, program.getSupportFragmentManager().getFragments().get(0).getClass());
    }

    @Test
    public void udiskItemFollowsTheUdiskAndItsImportedProgramPlaysOfflineWithoutServerCalls() throws Exception {
        // Copies the sample program list and four media files from the repository's
        // stubs/server/data folder into an okscreen folder on the temporary disk.
        for (String name : new String[]{"programs.json", "media/red.png", "media/blue.png", "media/clip.mp4", "media/page.html"}) {
            File to = new File(udisk.getRoot(), "okscreen/" + name);
            to.getParentFile().mkdirs();
            Files.copy(new File("stubs/server/data", name).toPath(), to.toPath());
        }
        OfflineModeActivity page = Robolectric.buildActivity(OfflineModeActivity.class).setup().get();
        // The USB row is shown only while a disk is mounted: hidden at first, shown after the
        // mount broadcast and hidden again after the removal broadcast.
        assertFalse(page.udiskItem.isShown());
        page.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(udisk.getRoot())));
        idle();
        assertTrue(page.udiskItem.isShown());
        // Clicking the row imports the program found on the disk.
        page.udiskItem.performClick();
        awaitToast("U盘节目已导入");
        page.sendBroadcast(new Intent(Intent.ACTION_MEDIA_REMOVED, Uri.fromFile(udisk.getRoot())));
        idle();
        assertFalse(page.udiskItem.isShown());

        // With a token set and offline mode switched on, the restart leads from the binding page
        // to the program page.
        DeviceInfoManager.getInstance().setToken("t");
        page.findViewById(R.id.sw_offline_mode).performClick();
        // Requests are checked through what the app prints to standard output, so output is
        // captured during the offline run and restored in finally even if a step fails.
        PrintStream out = System.out;
        ByteArrayOutputStream requests = new ByteArrayOutputStream();
        System.setOut(new PrintStream(requests, true));
        try {
            ProgramActivity program = (ProgramActivity) follow(followRestart(page));
            assertEquals(2, program.getSupportFragmentManager().getFragments().size());
            // Thirty seconds of looper time give periodic work the chance to run, and the short
            // sleep lets background threads finish printing.
            shadowOf(program.getMainLooper()).idleFor(Duration.ofSeconds(30));
            Thread.sleep(500);
        } finally {
            System.setOut(out);
        }
        // Offline, the error report may still be sent, but neither heartbeat nor program-list
        // calls may appear.
        assertTrue(requests.toString(), requests.toString().contains("api/report/error"));
        assertFalse(requests.toString().contains("heartbeat") || requests.toString().contains("device/programs"));
    }
}
