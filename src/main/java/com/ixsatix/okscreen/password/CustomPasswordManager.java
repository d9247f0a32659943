/*
 * Single shared instance that gates the protected menu behind the menu password from
 * ConfigManager. One correct entry sets a flag that isVerified then reports.
 */
package com.ixsatix.okscreen.password;

import android.text.TextUtils;

import com.ixsatix.okscreen.config.ConfigManager;

/**
 * 菜单受保护部分的密码（平台下发的 menu_password），本次运行中验证过一次即可
 */
public class CustomPasswordManager {
    private static final CustomPasswordManager INSTANCE = new CustomPasswordManager();
    private boolean verified;

    public static CustomPasswordManager getInstance() {
        return INSTANCE;
    }

    public boolean isVerified() {
        return verified;
    }

    /**
     * 输入与平台密码一致时记为已验证；平台未下发密码时不能进入
     */
    public boolean verify(String input) {
        String password = ConfigManager.getInstance().getMenuPassword();
        // An empty or null platform password never matches, so entry is refused until one is
        // delivered; a null input also fails.
        boolean match = !TextUtils.isEmpty(password) && password.equals(input);
        if (match) {
            verified = true;
        }
        return match;
    }
}
