/*
 * Answers hardware questions about the running device. It offers model and product name tests
 * against Build.MODEL and Build.PRODUCT, a support check that combines PlatformChecks device
 * categories with those tests, and readers for version, storage, memory and serial information.
 * Each name test returns false for an empty name; some compare the whole name ignoring case, some
 * lowercase it and check a prefix, and the Hi3751 and BOE tests use case-sensitive substring
 * matching. The storage readers and getAvailableMemory return 0 when the system call fails,
 * getTotalMemory has no catch, and the version and serial readers fall back to "unknown".
 */
package com.ixsatix.okscreen.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.ixsatix.okscreen.App;
import com.ixsatix.okscreen.report.PlatformChecks;

import java.io.File;
import java.lang.reflect.Method;

public class DeviceUtils {

    /**
     * 判断不同设备
     */
    public static boolean isRkSeries() {
        // True for a model starting with rk3128 in any case, or exactly rk3288. Build.PRODUCT is
        // not consulted.
        return isRk3128Model()
                || isModelRk3288();
    }

    /**
     * 是否支持的设备
     */
    public static boolean isSupportedDevice() {
        // Each listed PlatformChecks category is accepted outright. Mouse devices are accepted
        // only when the model is RK-series or Mstar, so a mouse device with model "rk3128-box"
        // passes but one with model "x32a0" does not.
        if (PlatformChecks.isPanelDevice()) {
            return true;
        }
        if (PlatformChecks.isHubDevice()) {
            return true;
        }
        if (PlatformChecks.isBridgeDevice()) {
            return true;
        }
        if (PlatformChecks.isBoxDevice()) {
            return true;
        }
        if (PlatformChecks.isAudioOnlyDevice()) {
            return true;
        }
        if (PlatformChecks.isWirelessDevice()) {
            return true;
        }
        if (PlatformChecks.isStylusDevice()) {
            return true;
        }
        if (PlatformChecks.isProjectorDevice()) {
            return true;
        }
        if (PlatformChecks.isMouseDevice() && (isRkSeries() || isMstarModel())) {
            return true;
        }
        return false;
    }

    public static boolean isBennetModel() {
        String model = getModel();
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        return "bennet".equalsIgnoreCase(model);
    }

    /**
     * x32a0版本
     */
    public static boolean isModelX32a0() {
        String model = getModel();
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        return "x32a0".equalsIgnoreCase(model);
    }

    /**
     * x32a0版本
     */
    public static boolean isModelX32a0Legacy() {
        // Performs exactly the same comparison as isModelX32a0.
        String model = getModel();
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        return "x32a0".equalsIgnoreCase(model);
    }

    /**
     * mstar 平台
     **/
    public static boolean isMstarModel() {
        String model = getModel();
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        // Lowercasing first makes the prefix test ignore case, so "MStar-TV" matches.
        return model.toLowerCase().startsWith("mstar");
    }

    public static boolean isRk3128Model() {
        String model = getModel();
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        // A prefix match: "RK3128-Box" matches, whereas isModelRk3288 requires the whole name.
        return model.toLowerCase().startsWith("rk3128");
    }

    public static boolean isModelRk3288() {
        String model = getModel();
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        return "rk3288".equalsIgnoreCase(model);
    }

    public static boolean isProductRk3288() {
        String product = getProduct();
        if (TextUtils.isEmpty(product)) {
            return false;
        }
        return "rk3288".equalsIgnoreCase(product);
    }

    /**
     * Only the model is tested here; isProductRk3288 is the separate test on Build.PRODUCT.
     */
    public static boolean isRk3288() {
        return isModelRk3288();
    }

    public static boolean isRk3399AllModel() {
        String model = getModel();
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        return "rk3399-all".equalsIgnoreCase(model);
    }

    public static boolean isModelZhzM02f() {
        String model = getModel();
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        return "ZHZ-M02F".equalsIgnoreCase(model);
    }

    public static boolean isModelA40I() {
        String model = getModel();
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        return model.equalsIgnoreCase("A40I");
    }

    public static boolean isModelYfXxxg() {
        String model = getModel();
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        return "YF_XXXG".equalsIgnoreCase(model);
    }

    public static boolean isHi3751V560Or563Model() {
        String model = getModel();
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        // contains is case-sensitive, so a lowercase "hi3751v560" would not match. Either chip
        // name may appear anywhere in the model.
        return model.contains("Hi3751V560") || model.contains("Hi3751V563");
    }


    public static boolean isProductHi3751V551() {
        String product = getProduct();
        if (TextUtils.isEmpty(product)) {
            return false;
        }
        return product.contains("Hi3751V551");
    }

    public static boolean isProductHi3751V560() {
        String product = getProduct();
        if (TextUtils.isEmpty(product)) {
            return false;
        }
        return product.contains("Hi3751V560");
    }

    /**
     * BOE Cloud PC V560 型号
     */
    public static boolean isBoeCloudPcModel() {
        String model = getModel();
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        return model.contains("BOE Cloud PC V560");
    }


    //获取安装包版本号
    public static String getAppVersion(Context context) {
        try {
            // Flags 0 requests basic package info only. Any failure yields "unknown".
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "unknown";
    }

    public static long getElapsedRealtime() {
        // Milliseconds since boot, counting deep sleep, so wall-clock changes do not affect it.
        return SystemClock.elapsedRealtime();
    }

    //获取内部版本号
    public static String getFingerprint() {
        return Build.FINGERPRINT;
    }

    //获取手机制造商如oppo
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    //获取手机硬件型号，如OPPO A73
    public static String getModel() {
        return Build.MODEL;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    //获取可用外部存储空间
    public static long getAvailableStorage() {
        try {
            final File external_path = Environment.getExternalStorageDirectory();

            final StatFs external_stats = new StatFs(external_path.getPath());
            final long external_blockSize = external_stats.getBlockSize();
            final long external_blockCount = external_stats.getAvailableBlocks();
            // Both factors are longs, so the product cannot overflow int range. For example,
            // 4096-byte blocks × 1,000,000 available blocks gives 4,096,000,000 bytes. Any
            // exception returns 0.
            return external_blockSize * external_blockCount;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    //获取外部存储总空间
    public static long getTotalStorage() {
        try {
            final File external_path = Environment.getExternalStorageDirectory();

            final StatFs external_stats = new StatFs(external_path.getPath());
            final long external_blockSize = external_stats.getBlockSize();
            final long external_blockCount = external_stats.getBlockCount();
            // Same computation as getAvailableStorage, using the total block count instead of the
            // free count.
            return external_blockSize * external_blockCount;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    //获取设备序列号
    public static String getSerialNumber() {
        String serial = null;
        try {
            // Reads ro.serialno through the hidden SystemProperties.get by reflection. Passing the
            // Class as the receiver works because the receiver is ignored for a static method. A
            // missing class, a denied call or an empty value all end as "unknown".
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            serial = (String) get.invoke(c, "ro.serialno");
            Log.d("DeviceUtils", "读取设备序列号：" + serial);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DeviceUtils", "读取设备序列号异常：" + e.toString());
        }
        return TextUtils.isEmpty(serial) ? "unknown" : serial;
    }

    //获取系统可用内存
    public static long getAvailableMemory() {
        try {
            ActivityManager am = (ActivityManager) App.getContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                MemoryInfo outInfo = new MemoryInfo();
                am.getMemoryInfo(outInfo);
                // availMem is in bytes. A null service or any exception gives 0.
                return outInfo.availMem;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    //获取系统总内存
    public static long getTotalMemory() {
        // Unlike getAvailableMemory there is no try/catch, so an exception from the lookup reaches
        // the caller.
        ActivityManager am = (ActivityManager) App.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            MemoryInfo outInfo = new MemoryInfo();
            am.getMemoryInfo(outInfo);
            return outInfo.totalMem;
        }
        return 0;
    }

    //获取Android系统版本号
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取系统定义Board
     */
    public static String getBoard() {
        return Build.BOARD;
    }
}
