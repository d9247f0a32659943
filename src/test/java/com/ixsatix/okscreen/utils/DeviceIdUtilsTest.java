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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdUtilsTest {
    private Context context;

    @Before
    public void setUp() {
        context = App.getContext();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("IMEI9");
    }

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
        String parts = "a1b2|" + Build.SERIAL + "|" + uuid + "|" + mac;

        String id = DeviceIdUtils.generateDeviceId(context);
        assertEquals(sha1(parts), id);
        assertTrue(id.matches("[0-9A-F]{40}"));
        String details = DeviceIdUtils.getDeviceId2();
        assertTrue(details, details.startsWith("androidId:a1b2|serial:" + Build.SERIAL + "|uuid:" + uuid + "|"));
        assertTrue(details.endsWith("sha1:" + id));

        AppSettings2.setAppConfig("{\"use_imei\":true}");
        assertEquals(sha1("IMEI9|" + parts), DeviceIdUtils.generateDeviceId(context));
        // the legacy id always takes the IMEI and leaves the MAC out
        assertEquals(sha1("IMEI9|a1b2|" + Build.SERIAL + "|" + uuid + "|"), DeviceIdUtils.getLegacyDeviceId(context));
    }

    @Test
    public void deviceUtilsModelChecksAndMemoryAndStorage() {
        ShadowBuild.setModel("RK3128-box");
        assertTrue(DeviceUtils.isRk3128Model() && DeviceUtils.isRkSeries());
        assertFalse(DeviceUtils.isModelRk3288());
        ShadowBuild.setModel("rk3288");
        assertTrue(DeviceUtils.isModelRk3288() && DeviceUtils.isRk3288());
        ShadowBuild.setModel("rk3288-x");
        assertFalse(DeviceUtils.isModelRk3288());
        ShadowBuild.setModel("hi3751v560");
        assertFalse(DeviceUtils.isHi3751V560Or563Model());
        ShadowBuild.setModel("TV Hi3751V563");
        assertTrue(DeviceUtils.isHi3751V560Or563Model());

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 300L << 20;
        memory.totalMem = 2048L << 20;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        assertEquals(300L << 20, DeviceUtils.getAvailableMemory());
        assertEquals(2048L << 20, DeviceUtils.getTotalMemory());

        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 400, 250);
        assertEquals(1000L * ShadowStatFs.BLOCK_SIZE, DeviceUtils.getTotalStorage());
        assertEquals(250L * ShadowStatFs.BLOCK_SIZE, DeviceUtils.getAvailableStorage());
    }

    @Test
    public void storagePathsFoldersExistAndDefaultFollowsTheSetting() {
        assertTrue(new File(StoragePaths.getCacheDir2()).isDirectory());
        assertTrue(new File(StoragePaths.getFilesDir2()).isDirectory());
        assertTrue(new File(StoragePaths.getStorageDir()).isDirectory());
        assertEquals(StoragePaths.getCacheDir2(), StoragePaths.getDefaultDir());
        AppSettings2.setStorageInFiles(true);
        assertEquals(StoragePaths.getFilesDir2(), StoragePaths.getDefaultDir());
    }
}
