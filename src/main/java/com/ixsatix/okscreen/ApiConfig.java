/*
 * Joins path constants to a base address looked up by the environment name that AppSettings2
 * holds; the asset table is read once, on first use, and then kept for the life of the process.
 */
package com.ixsatix.okscreen;

import com.ixsatix.okscreen.utils.AppSettings2;
import com.ixsatix.okscreen.utils.LogUtil;

import java.io.InputStream;
import java.util.Properties;

/**
 * Backend paths; a URL is the base address of the chosen environment (asset environments.properties) plus a path.
 */
public class ApiConfig {
    public static final String BIND_DEVICE = "api/device/bind";
    public static final String SERVER_TIME = "api/time";
    public static final String HEARTBEAT = "api/device/heartbeat";
    public static final String PROGRAMS = "api/device/programs";
    public static final String APP_VERSION = "api/app/version";
    public static final String PUSH_MESSAGES = "api/push/messages";

    private static Properties environments;

    public static String getUrl(String key) {
        // With a base of B/ and HEARTBEAT this gives B/api/device/heartbeat; no separator is
        // added, so the base needs its own trailing slash.
        return getBaseUrl() + key;
    }

    public static String getBaseUrl() {
        // An environment name with no entry yields the empty string, so URLs fall back to the bare
        // path.
        return getEnvironments().getProperty(AppSettings2.getEnvironment(), "");
    }

    private static synchronized Properties getEnvironments() {
        if (environments == null) {
            Properties properties = new Properties();
            try (InputStream in = App.getContext().getAssets().open("environments.properties")) {
                properties.load(in);
            } catch (Exception e) {
                LogUtil.error("ApiConfig", "environments.properties: " + e.getMessage());
            }
            environments = properties;
        }
        return environments;
    }
}
