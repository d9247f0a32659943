package com.ixsatix.okscreen.config;

import com.ixsatix.okscreen.utils.AppSettings2;
import com.ixsatix.okscreen.utils.JsonUtils;

/**
 * The platform config that the server issues with the programs, read from AppSettings2.getAppConfig.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isUseImei() {
        return getConfig().use_imei;
    }

    /** "" when the platform gives none */
    public String getPlayMode() {
        String playMode = getConfig().play_mode;
        return playMode == null ? "" : playMode;
    }

    public String getMenuPassword() {
        return getConfig().menu_password;
    }

    private Config getConfig() {
        Config config = JsonUtils.fromJson(AppSettings2.getAppConfig(), Config.class);
        return config == null ? new Config() : config;
    }

    /** keys of the "config" object */
    static class Config {
        String play_mode;
        boolean use_imei;
        String menu_password;
    }
}
