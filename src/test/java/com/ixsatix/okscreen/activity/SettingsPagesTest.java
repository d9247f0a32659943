package com.ixsatix.okscreen.activity;

import static com.ixsatix.okscreen.activity.MenuActivityTest.await;
import static com.ixsatix.okscreen.activity.MenuActivityTest.bind;
import static com.ixsatix.okscreen.activity.MenuActivityTest.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.ixsatix.okscreen.device.DeviceInfoManager;
import com.ixsatix.okscreen.device.account.AccountStore;
import com.ixsatix.okscreen.fragment.playerfragment.SystemPlayerFragment;
import com.ixsatix.okscreen.program.ProgramManager;
import com.ixsatix.okscreen.utils.AppSettings2;
import com.ixsatix.okscreen.wiget.CustomDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import cn.langrui.okscreen.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {
    @Rule
    public TemporaryFolder udisk = new TemporaryFolder();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        ProgramManager.getInstance().setPrograms(null);
        AppSettings2.setPrivacyShown(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void confirm(ChangeEnvironmentActivity page) {
        page.findViewById(R.id.btn_confirm).performClick();
        idle();
        CustomDialog dialog = (CustomDialog) page.getSupportFragmentManager().findFragmentByTag(ChangeEnvironmentActivity.TAG);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void choosePlayMode(PlayModeActivity page, int mode) {
        page.findViewById(mode).performClick();
        page.findViewById(R.id.btn_confirm).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    // opens the page the app started last
    private static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    private static Activity followRestart(Activity page) throws Exception {
        Intent restart = shadowOf(page).peekNextStartedActivity();
        assertEquals(BindDeviceActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return follow(page);
    }

    @Test
    public void environmentSwitchClearsTheOldEnvironmentAndTheAppThenBindsAgainstTheChosenOne() throws Exception {
        ChangeEnvironmentActivity page = Robolectric.buildActivity(ChangeEnvironmentActivity.class).setup().get();
        confirm(page);
        assertEquals("切换环境失败：请先选择环境", ShadowToast.getTextOfLatestToast());
        assertEquals("ENVIRONMENT_PROD", AppSettings2.getEnvironment());

        AccountStore.getInstance().setAccount("acct");
        DeviceInfoManager.getInstance().setToken(bind(18080));
        page.findViewById(R.id.rb_environment_stage).performClick();
        confirm(page);
        assertEquals("", AccountStore.getInstance().getAccount());
        assertFalse(DeviceInfoManager.getInstance().isBound());
        assertTrue(ProgramManager.getInstance().getPrograms().isEmpty());
        shadowOf(page.getMainLooper()).idleFor(Duration.ofMillis(1500));
        String stageToken = bind(18083);
        followRestart(page);
        await(() -> DeviceInfoManager.getInstance().isBound());
        assertEquals(stageToken, DeviceInfoManager.getInstance().getToken());
    }

    @Test
    public void playModeChoiceRestartsTheAppAndTheNextProgramPlaysThroughThatPlayer() throws Exception {
        PlayModeActivity page = Robolectric.buildActivity(PlayModeActivity.class).setup().get();
        AppSettings2.setScale(2.0f);
        choosePlayMode(page, R.id.rb_play_mode_quality);
        assertEquals(1.0f, AppSettings2.getScale(), 0f);
        followRestart(page);

        DeviceInfoManager.getInstance().setToken(bind(18080));
        choosePlayMode(page, R.id.rb_play_mode_fluent_soft);
        assertEquals("SystemPlayMode", AppSettings2.getPlayMode2());
        ProgramActivity program = (ProgramActivity) follow(followRestart(page));
        await(() -> ProgramManager.getInstance().getResourceReadyEvent() != null);
        idle();
        Fragment media = program.getSupportFragmentManager().getFragments().get(0);
        assertEquals(SystemPlayerFragment.class, media.getClass());
    }

    @Test
    public void udiskItemFollowsTheUdiskAndItsImportedProgramPlaysOfflineWithoutServerCalls() throws Exception {
        File data = new File("stubs/server/data");
        for (String name : new String[]{"programs.json", "media/red.png", "media/blue.png", "media/clip.mp4", "media/page.html"}) {
            File to = new File(udisk.getRoot(), "okscreen/" + name);
            to.getParentFile().mkdirs();
            Files.copy(new File(data, name).toPath(), to.toPath());
        }
        OfflineModeActivity page = Robolectric.buildActivity(OfflineModeActivity.class).setup().get();
        assertFalse(page.udiskItem.isShown());
        page.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(udisk.getRoot())));
        idle();
        assertTrue(page.udiskItem.isShown());
        page.udiskItem.performClick();
        await(() -> "U盘节目已导入".equals(ShadowToast.getTextOfLatestToast()));
        page.sendBroadcast(new Intent(Intent.ACTION_MEDIA_REMOVED, Uri.fromFile(udisk.getRoot())));
        idle();
        assertFalse(page.udiskItem.isShown());

        DeviceInfoManager.getInstance().setToken("t");
        page.findViewById(R.id.sw_offline_mode).performClick();
        PrintStream out = System.out;
        ByteArrayOutputStream requests = new ByteArrayOutputStream();
        System.setOut(new PrintStream(requests, true));
        try {
            ProgramActivity program = (ProgramActivity) follow(followRestart(page));
            assertEquals(2, program.getSupportFragmentManager().getFragments().size());
            shadowOf(program.getMainLooper()).idleFor(Duration.ofSeconds(30));
            Thread.sleep(500);
        } finally {
            System.setOut(out);
        }
        assertTrue(requests.toString(), requests.toString().contains("api/report/error"));
        assertFalse(requests.toString().contains("heartbeat") || requests.toString().contains("device/programs"));
    }
}
