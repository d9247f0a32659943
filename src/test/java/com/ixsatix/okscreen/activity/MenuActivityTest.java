package com.ixsatix.okscreen.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonParser;
import com.ixsatix.okscreen.AppSettings;
import com.ixsatix.okscreen.beans.db.MediaFileEntity;
import com.ixsatix.okscreen.device.DeviceInfoManager;
import com.ixsatix.okscreen.program.ProgramManager;
import com.ixsatix.okscreen.utils.AppSettings2;
import com.ixsatix.okscreen.utils.FileUtil;
import com.ixsatix.okscreen.utils.StoragePaths;
import com.ixsatix.okscreen.wiget.CustomDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import cn.langrui.okscreen.R;
import logging.file.config.AppPaths;
import stubserver.StubServer;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    private StubServer server;
    private MenuActivity menu;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        ProgramManager.getInstance().setPrograms(null);
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // runs the main looper until background work (HTTP, pools) has delivered
    static void await(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !done.call(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
        }
    }

    static String admin(int port, String path, String body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/admin/" + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.getOutputStream().write(body.getBytes("UTF-8"));
        return new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    // binds this device on the environment at that port; returns the token
    static String bind(int port) throws Exception {
        String reply = admin(port, "bind?deviceCode=" + DeviceInfoManager.getInstance().getDeviceCode(), "");
        return JsonParser.parseString(reply).getAsJsonObject().get("token").getAsString();
    }

    private static void write(File file) throws Exception {
        file.getParentFile().mkdirs();
        new FileOutputStream(file).write(new byte[1000]);
    }

    private void tap(int id, int times) {
        for (int i = 0; i < times; i++) {
            menu.findViewById(id).performClick();
        }
        idle();
    }

    private AlertDialog awaitDialog(String tag) throws Exception {
        await(() -> menu.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (AlertDialog) ((CustomDialog) menu.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    private static void awaitToast(String text) throws Exception {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    @Test
    public void checkUpdateOffersANewerVersionSkipsTheIgnoredOneUnlessForcedAndInstallsIt() throws Exception {
        admin(18080, "version", "{\"version_code\":1,\"version_name\":\"1.0.0\",\"url\":\"media/app.apk\"}");
        tap(R.id.item_check_update, 1);
        awaitToast("已是最新版本");

        admin(18080, "version", "{\"version_code\":2,\"version_name\":\"1.1.0\",\"url\":\"media/app.apk\"}");
        tap(R.id.item_check_update, 1);
        AlertDialog offer = awaitDialog("UpgradeManager");
        assertEquals("发现新版本 1.1.0", shadowOf(offer).getTitle());
        press(offer, BUTTON_NEGATIVE);
        assertEquals(2, AppSettings2.getIgnoreUpdateApp().getVersion_code());
        tap(R.id.item_check_update, 1);
        awaitToast("已是最新版本");

        tap(R.id.item_force_update, 1);
        press(awaitDialog("UpgradeManager"), BUTTON_NEGATIVE);
        tap(R.id.item_version, 2);
        assertNull(menu.getSupportFragmentManager().findFragmentByTag("UpgradeManager"));
        tap(R.id.item_version, 1);
        press(awaitDialog("UpgradeManager"), BUTTON_POSITIVE);
        await(() -> shadowOf(menu).peekNextStartedActivity() != null);
        Intent install = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(menu.getCacheDir(), "upgrade.apk").length() > 0);
    }

    @Test
    public void clearAppAsksThenEmptiesFoldersRowsAndProgramsAndTellsTheSize() throws Exception {
        // the folders the app keeps media in (StoragePaths holds them from the first start on)
        File cache = new File(StoragePaths.getCacheDir2());
        File files = new File(StoragePaths.getFilesDir2());
        write(new File(cache, "media/a.png"));
        write(new File(files, "b.mp4"));
        File log = new File(AppPaths.getInstance().getRootDir() + "Log/c.log");
        write(log);
        new MediaFileEntity().saveOrUpdate();
        AppSettings2.setOriginProgramList("[{\"id\":\"p1\"}]");
        long size = FileUtil.getFileSize(cache.getPath()) + FileUtil.getFileSize(files.getPath());

        tap(R.id.item_clear_app, 1);
        AlertDialog ask = awaitDialog(MenuActivity.TAG);
        assertEquals("将清除节目、媒体、缓存和日志，确定清除吗？", shadowOf(ask).getMessage());
        press(ask, BUTTON_POSITIVE);
        awaitToast("已清除 " + Formatter.formatFileSize(menu, size));
        await(() -> !log.exists());
        assertEquals(0, cache.list().length + files.list().length);
        assertTrue(LitePal.findAll(MediaFileEntity.class).isEmpty());
        assertTrue(ProgramManager.getInstance().getPrograms().isEmpty());
    }

    @Test
    public void passwordRowOpensThePasswordPageAndOnlyTheRightPasswordOpensTheProtectedRows() throws Exception {
        AppSettings2.setAppConfig("{\"menu_password\":\"2468\"}");
        View playMode = menu.findViewById(R.id.item_play_mode);
        tap(R.id.item_password, 3);
        ShadowActivity.IntentForResult asked = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(1200, asked.requestCode);
        EnterCustomPwdActivity page = Robolectric.buildActivity(EnterCustomPwdActivity.class, asked.intent).setup().get();
        EditText input = page.findViewById(R.id.et_password);
        input.setText("1357");
        page.findViewById(R.id.btn_confirm).performClick();
        assertFalse(page.isFinishing());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        shadowOf(menu).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, playMode.getVisibility());

        input.setText("2468");
        page.findViewById(R.id.btn_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        shadowOf(menu).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, playMode.getVisibility());

        shadowOf(menu.getApplication()).clearNextStartedActivities();
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        tap(R.id.item_password, 3);
        assertNull(shadowOf(menu).getNextStartedActivity());
        tap(R.id.item_environment, 1);
        assertEquals(ChangeEnvironmentActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuKeyOnTheProgramPageOpensTheMenuWhereTapsRefreshAtOnceAndCycleTheRefTimeType() throws Exception {
        DeviceInfoManager.getInstance().setToken(bind(18080));
        ProgramActivity page = Robolectric.buildActivity(ProgramActivity.class).setup().get();
        await(() -> ProgramManager.getInstance().getResourceReadyEvent() != null);
        page.onKeyDown(KeyEvent.KEYCODE_MENU, null);
        menu = Robolectric.buildActivity(MenuActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // the page itself refreshes again only on a later ten-second mark
        admin(18080, "programs", "[{\"id\":\"p2\",\"layouts\":[{\"elements\":[]}]}]");
        tap(R.id.item_refresh, 2);
        tap(R.id.item_refresh, 1);
        await(() -> "p2".equals(ProgramManager.getInstance().getResourceReadyEvent().programUrl));

        for (String type : new String[]{"ROUTER_TIME", "ALI_TRUE_TIME", "QI_PING_TIME"}) {
            tap(R.id.tv_ref_time, 2);
            assertNull(ShadowToast.getTextOfLatestToast());
            tap(R.id.tv_ref_time, 1);
            assertEquals("参考时间切换为：" + type, ShadowToast.getTextOfLatestToast());
            assertEquals(type, AppSettings.getInstance().getRefTimeType());
            ShadowToast.reset();
        }
    }
}
