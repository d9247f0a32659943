/*
 * Builds a device identifier from whichever sources are available (IMEI when ConfigManager allows
 * it, Android ID, build serial, a UUID derived from build properties, and the MAC address), joined
 * with "|" and hashed with SHA-1 into uppercase hex. generateDeviceId also stores a labelled
 * breakdown of those parts in the static deviceInfo, which getDeviceIdDetails returns and fills on
 * first use. If no source yields a value, or hashing yields nothing, a dash-free random UUID is
 * returned, so the result then differs from call to call. getLegacyDeviceId follows the same
 * scheme but records no details, always tries the IMEI, and adds the MAC only on keyboard devices.
 */
package com.ixsatix.okscreen.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixsatix.okscreen.App;
import com.ixsatix.okscreen.config.ConfigManager;
import com.ixsatix.okscreen.report.PlatformChecks;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

public class DeviceIdUtils {

    //设备ID的组成明细
    private static String deviceInfo = "";

    /**
     * 获取设备ID组成明细
     */
    public static String getDeviceIdDetails() {
        // Only generateDeviceId writes deviceInfo, and every path through it leaves the text
        // non-empty. So the first call generates an ID just to fill the details, and later calls
        // return the cached text.
        if (TextUtils.isEmpty(deviceInfo)) {
            generateDeviceId(App.getContext());
        }
        return deviceInfo;
    }

    @Deprecated
    public static String getLegacyDeviceId(Context context) {
        StringBuilder deviceId = new StringBuilder();

        String imei = getImei(context);
        String androidId = getAndroidId(context);

        String serial = getSerial();

        String uuid = getHardwareUuid().replace("-", "");

        String macId = MacAddressUtils.getMacAddress(App.getContext());
        if (imei != null && imei.length() > 0) {
            deviceId.append(imei);
            deviceId.append("|");
        }
        if (androidId != null && androidId.length() > 0) {
            deviceId.append(androidId);
            deviceId.append("|");
        }
        if (serial != null && serial.length() > 0) {
            deviceId.append(serial);
            deviceId.append("|");
        }

        if (uuid != null && uuid.length() > 0) {
            deviceId.append(uuid);
            deviceId.append("|");
        }

        // Unlike generateDeviceId, the MAC is added only on keyboard devices, so the two methods
        // can hash different input and give different IDs on the same device.
        if (PlatformChecks.isKeyboardDevice() && !TextUtils.isEmpty(macId)) {
            deviceId.append(macId);
        }

        //使用sha1算法生成唯一id
        if (deviceId.length() > 0) {
            try {
                String sha1 = toHexString(sha1Bytes(deviceId.toString()));
                // sha1Bytes returns an empty array if the digest fails, which toHexString turns
                // into "", so the random fallback below is used.
                if (sha1 != null && sha1.length() > 0) {
                    return sha1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A new random value on each call, so the ID is not stable when no source was found.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Returns "" if the telephony lookup throws; otherwise it returns whatever getDeviceId gives,
     * which callers also test for null.
     */
    public static String getImei(Context context) {
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    public static String generateDeviceId(Context context) {
        StringBuilder deviceId = new StringBuilder();
        StringBuilder details = new StringBuilder();

        String imei = null;

        // Switching IMEI use in ConfigManager changes the hashed input and so changes the
        // resulting ID.
        if (ConfigManager.getInstance().isUseImei()) {
            imei = getImei(context);
        }
        String androidId = getAndroidId(context);

        String serial = getSerial();

        String uuid = getHardwareUuid().replace("-", "");

        String macId = MacAddressUtils.getMacAddress(App.getContext());

        if (imei != null && imei.length() > 0) {
            deviceId.append(imei);
            deviceId.append("|");

            details.append("imei:");
            details.append(imei);
            details.append("|");
        }
        if (androidId != null && androidId.length() > 0) {
            deviceId.append(androidId);
            deviceId.append("|");

            details.append("androidId:");
            details.append(androidId);
            details.append("|");
        }

        if (serial != null && serial.length() > 0) {
            deviceId.append(serial);
            deviceId.append("|");

            details.append("serial:");
            details.append(serial);
            details.append("|");
        }

        // getHardwareUuid returns "" on failure, so only the length needs testing here.
        if (uuid.length() > 0) {
            deviceId.append(uuid);
            deviceId.append("|");

            details.append("uuid:");
            details.append(uuid);
            details.append("|");
        }

        // The MAC is appended last, with no trailing separator. With only Android ID "a1" and MAC
        // "m" present, the hashed input is "a1|m".
        if (!TextUtils.isEmpty(macId)) {
            deviceId.append(macId);

            details.append("macId:");
            details.append(macId);
            details.append("|");
        }

        //使用sha1算法生成唯一id
        if (deviceId.length() > 0) {
            try {
                String sha1 = toHexString(sha1Bytes(deviceId.toString()));
                if (sha1.length() > 0) {
                    details.append("sha1:");
                    details.append(sha1);
                    // deviceInfo is overwritten on each call, so the details always describe the
                    // latest generation.
                    deviceInfo = details.toString();
                    return sha1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String randomUuid = UUID.randomUUID().toString().replace("-", "");
        details.append("randomUUID:");
        details.append(randomUuid);
        deviceInfo = details.toString();
        return randomUuid;
    }

    public static String getAndroidId(Context context) {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }

    public static String getSerial() {
        String serial = "";
        try {
            serial = Build.SERIAL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serial;
    }

    //计算SHA1摘要
    private static byte[] sha1Bytes(String str) {
        try {
            // The digest runs over the UTF-8 bytes of the joined string. A SHA-1 digest is 20
            // bytes, which becomes 40 hex characters.
            MessageDigest sha1 = MessageDigest.getInstance("SHA1");
            sha1.reset();
            sha1.update(str.getBytes("UTF-8"));
            return sha1.digest();
        } catch (Exception e) {
            //出错了返回空的字节数组
        }
        return "".getBytes();
    }

    //转换为大写十六进制字符串
    private static String toHexString(byte[] hash) {
        StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < hash.length; i++) {
            // Masking with 0xFF maps the signed byte to 0..255: byte -1 becomes 255, giving "ff",
            // and 10 gives "a", which is padded to "0a". Each byte therefore yields exactly two
            // characters.
            String hex = Integer.toHexString(0xFF & hash[i]);
            if (hex.length() == 1) {
                hexString.append('0');
            }
            hexString.append(hex);
        }
        return hexString.toString().toUpperCase(Locale.CHINA);
    }

    public static String getHardwareUuid() {
        String uuidString = "";

        try {
            //根据设备属性构建信息
            String uniqueId = "3883756" +
                    Build.BOARD.length() % 10 +
                    Build.BRAND.length() % 10 +
                    Build.DEVICE.length() % 10 +
                    Build.HARDWARE.length() % 10 +
                    Build.ID.length() % 10 +
                    Build.MODEL.length() % 10 +
                    Build.PRODUCT.length() % 10 +
                    Build.SERIAL.length() % 10;

            // Each Build field adds the last decimal digit of its length to the fixed prefix: a
            // 3-character BOARD adds 3, a 12-character MODEL adds 2. The hash of that string fills
            // the high bits of the UUID and the hash of the serial fills the low bits. Any
            // exception leaves the result "".
            uuidString = new UUID(uniqueId.hashCode(), Build.SERIAL.hashCode()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return uuidString;
    }
}
