package com.ixsatix.okscreen.activity;

import static com.ixsatix.okscreen.activity.MenuActivityTest.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.ixsatix.okscreen.device.DeviceInfoManager;
import com.ixsatix.okscreen.device.account.AccountStore;
import com.ixsatix.okscreen.program.ProgramManager;
import com.ixsatix.okscreen.utils.AppSettings2;
import com.ixsatix.okscreen.wiget.CustomDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Collections;

import cn.langrui.okscreen.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void confirm(ChangeEnvironmentActivity page) {
        page.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CustomDialog dialog = (CustomDialog) page.getSupportFragmentManager().findFragmentByTag(ChangeEnvironmentActivity.TAG);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertRestarted(android.app.Activity page) {
        Intent restart = shadowOf(page).getNextStartedActivity();
        assertEquals(BindDeviceActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Test
    public void environmentSwitchClearsTheOldEnvironmentAndRestartsAgainstTheChosenOne() throws Exception {
        ChangeEnvironmentActivity page = Robolectric.buildActivity(ChangeEnvironmentActivity.class).setup().get();
        confirm(page);
        assertEquals("切换环境失败：请先选择环境", ShadowToast.getTextOfLatestToast());
        assertEquals("ENVIRONMENT_PROD", AppSettings2.getEnvironment());

        AccountStore.getInstance().setAccount("acct");
        DeviceInfoManager.getInstance().setToken("old");
        ProgramManager.getInstance().setPrograms(Collections.emptyList());
        page.findViewById(R.id.rb_environment_stage).performClick();
        confirm(page);
        assertEquals("ENVIRONMENT_STAGE", AppSettings2.getEnvironment());
        assertEquals("", AccountStore.getInstance().getAccount());
        assertFalse(DeviceInfoManager.getInstance().isBound());
        assertNull(ProgramManager.getInstance().getPrograms());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertRestarted(page);
    }

    @Test
    public void playModeChoiceIsStoredAndConfirmRestartsTheApp() {
        PlayModeActivity page = Robolectric.buildActivity(PlayModeActivity.class).setup().get();
        AppSettings2.setScale(2.0f);
        page.findViewById(R.id.rb_play_mode_quality).performClick();
        page.findViewById(R.id.btn_confirm).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1.0f, AppSettings2.getScale(), 0f);
        assertRestarted(page);

        AppSettings2.setScale(2.0f);
        page.findViewById(R.id.rb_play_mode_fluent_soft).performClick();
        page.findViewById(R.id.btn_confirm).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("SystemPlayMode", AppSettings2.getPlayMode2());
        assertEquals(2.0f, AppSettings2.getScale(), 0f);
        assertRestarted(page);
    }

    @Test
    public void udiskShowsItsItemImportsItsProgramAndTheSwitchTurnsOfflineModeOn() throws Exception {
        File udisk = tmp.getRoot();
        File data = new File("stubs/server/data");
        for (String name : new String[]{"programs.json", "media/red.png", "media/blue.png", "media/clip.mp4", "media/page.html"}) {
            File to = new File(udisk, "okscreen/" + name);
            to.getParentFile().mkdirs();
            Files.copy(new File(data, name).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        OfflineModeActivity page = Robolectric.buildActivity(OfflineModeActivity.class).setup().get();
        assertEquals(View.GONE, page.udiskItem.getVisibility());
        page.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(udisk)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.udiskItem.getVisibility());

        page.udiskItem.performClick();
        await(() -> "U盘节目已导入".equals(ShadowToast.getTextOfLatestToast()));
        String imported = AppSettings2.getOfflineModeProgramData();
        assertTrue(imported, imported.contains(new File(udisk, "okscreen/media/red.png").getAbsolutePath()));

        page.sendBroadcast(new Intent(Intent.ACTION_MEDIA_REMOVED, Uri.fromFile(udisk)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page.udiskItem.getVisibility());
        page.findViewById(R.id.sw_offline_mode).performClick();
        assertTrue(AppSettings2.isOfflineMode());
        assertRestarted(page);
    }
}
