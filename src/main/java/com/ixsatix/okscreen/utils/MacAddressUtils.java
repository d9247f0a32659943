/*
 * Reads the hardware address of wlan0, then eth0, and formats the first non-empty one as lowercase
 * colon-separated hex. A missing interface, a null or empty address, or an exception moves on to
 * the next name. The empty string comes back when both fail.
 */
package com.ixsatix.okscreen.utils;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Locale;

/**
 * MAC address of wlan0, else eth0, as "aa:bb:cc:dd:ee:ff"; "" when neither has one.
 */
public class MacAddressUtils {

    public static String getMacAddress(Context context) {
        for (String name : new String[]{"wlan0", "eth0"}) {
            try {
                NetworkInterface networkInterface = NetworkInterface.getByName(name);
                byte[] address = networkInterface == null ? null : networkInterface.getHardwareAddress();
                if (address != null && address.length > 0) {
                    StringBuilder mac = new StringBuilder();
                    for (byte b : address) {
                        // Each byte prints as two unsigned hex digits, so the byte -1 becomes ff.
                        mac.append(mac.length() > 0 ? ":" : "").append(String.format(Locale.US, "%02x", b));
                    }
                    return mac.toString();
                }
            } catch (Exception e) {
                LogUtil.warn("MacAddressUtils", name + ": " + e.getMessage());
            }
        }
        return "";
    }
}
