/*
 * Checks device identity, device facts, storage folders and settings under Robolectric. setUp
 * fixes ANDROID_ID to a1b2 and the telephony device id to IMEI9 before each test, so the expected
 * ids can be rebuilt here with sha1 from the same parts. Memory and storage figures come from
 * Robolectric shadows that the test fills in, and settings are read back through AppSettings2
 * after being written.
 */
package com.ixsatix.okscreen.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ixsatix.okscreen.App;
import com.ixsatix.okscreen.beans.db.DeviceInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndIdentityTest {
    private Context context;

    @Before
    public void setUp() {
        context = App.getContext();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("IMEI9");
    }

    /**
     * Returns the upper-case hex of the SHA-1 digest of the UTF-8 text, two digits per byte, to
     * compare with the ids under test. A negative byte prints as its unsigned value, for example
     * -1 as FF.
     */
    private static String sha1(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA1").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    @Test
    public void generateDeviceIdHashesThePresentPartsAndTakesTheImeiOnlyWhenConfigured() throws Exception {
        String uuid = DeviceIdUtils.getHardwareUuid().replace("-", "");
        String mac = MacAddressUtils.getMacAddress(context);
        // The parts are joined by | in this order: ANDROID_ID, serial, the UUID without dashes,
        // then the MAC.
        String parts = "a1b2|" + Build.SERIAL + "|" + uuid + "|" + mac;

        String id = DeviceIdUtils.generateDeviceId(context);
        assertEquals(sha1(parts), id);
        // The details list each part by name and end with the sha1; .* covers whatever comes after
        // the UUID, such as the MAC.
        assertTrue(DeviceIdUtils.getDeviceIdDetails().matches("androidId:a1b2\\|serial:.+\\|uuid:" + uuid + "\\|.*sha1:" + id));

        // With use_imei in the app config, the IMEI is put in front of the same parts.
        AppSettings2.setAppConfig("{\"use_imei\":true}");
        assertEquals(sha1("IMEI9|" + parts), DeviceIdUtils.generateDeviceId(context));
        // the legacy id always takes the IMEI and leaves the MAC out
        assertEquals(sha1("IMEI9|a1b2|" + Build.SERIAL + "|" + uuid + "|"), DeviceIdUtils.getLegacyDeviceId(context));
    }

    @Test
    public void deviceUtilsModelChecksAndMemoryAndStorage() {
        ShadowBuild.setModel("RK3128-box"); // rk3128 is a prefix, rk3288 the whole model
        assertTrue(DeviceUtils.isRkSeries() && !DeviceUtils.isModelRk3288());
        ShadowBuild.setModel("rk3288");
        assertTrue(DeviceUtils.isRkSeries() && DeviceUtils.isRk3288());

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 300 MiB available of 2048 MiB total, both given in bytes.
        memory.availMem = 300L << 20;
        memory.totalMem = 2048L << 20;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        assertEquals(300L << 20, DeviceUtils.getAvailableMemory());
        assertEquals(2048L << 20, DeviceUtils.getTotalMemory());

        // 1000 blocks in total, 400 free and 250 available. The total is expected from the total
        // blocks and the available storage from the 250 available blocks, not the free ones, each
        // times the block size.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 400, 250);
        assertEquals(1000L * ShadowStatFs.BLOCK_SIZE, DeviceUtils.getTotalStorage());
        assertEquals(250L * ShadowStatFs.BLOCK_SIZE, DeviceUtils.getAvailableStorage());
    }

    @Test
    public void storagePathsFoldersExistAndDefaultFollowsTheSetting() {
        for (String dir : new String[]{StoragePaths.getCacheDir(), StoragePaths.getFilesDir(), StoragePaths.getStorageDir()}) {
            assertTrue(new File(dir).isDirectory());
        }
        // With no setting made, the default folder is the cache folder; with storage in files
        // switched on, it is the files folder.
        assertEquals(StoragePaths.getCacheDir(), StoragePaths.getDefaultDir());
        AppSettings2.setStorageInFiles(true);
        assertEquals(StoragePaths.getFilesDir(), StoragePaths.getDefaultDir());
    }

    @Test
    public void valuesKeepTheirTypesAndPlayModeIsThePlatformsUntilChangedOnTheDevice() {
        AppSettings2.setShowDebug(true);
        AppSettings2.setWebviewScale(80);
        AppSettings2.setScale(1.5f);
        assertTrue(AppSettings2.isShowDebug() && AppSettings2.getWebviewScale() == 80 && AppSettings2.getScale() == 1.5f);

        AppSettings2.setAppConfig("{\"play_mode\":\"SystemPlayMode\"}");
        AppSettings2.setPlayMode("ExoPlayMode");
        // SystemPlayMode from the app config is returned even though ExoPlayMode was set locally;
        // after setChangeDeviceConfig(true), the local value is returned.
        assertEquals("SystemPlayMode", AppSettings2.getPlayMode());
        AppSettings2.setChangeDeviceConfig(true);
        assertEquals("ExoPlayMode", AppSettings2.getPlayMode());
    }

    @Test
    public void tokenFallsBackToTheLastDatabaseRowAndAnEmptyTokenDeletesTheRows() {
        AppSettings2.setToken("t1");
        AppSettings2.setToken("t2");
        AppSettings2.setToken("t2");
        // t1 and t2 each add a row, while repeating t2 adds none, which gives two rows.
        assertEquals(2, LitePal.findAll(DeviceInfoEntity.class).size());
        SpHelper.put(App.getContext(), "token", "");
        // With only the preference emptied, getToken falls back to the last row, t2.
        assertEquals("t2", AppSettings2.getToken());

        AppSettings2.setToken("");
        // Setting an empty token deletes every row, so there is nothing left to fall back on.
        assertTrue(LitePal.findAll(DeviceInfoEntity.class).isEmpty());
        assertEquals("", AppSettings2.getToken());
    }
}
