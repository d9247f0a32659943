/*
 * Starts an update check after three taps on a menu item, keeping the count in
 * MenuActivity.versionTapCount and showing a toast first.
 */
package com.ixsatix.okscreen.activity;

import com.ixsatix.okscreen.upgrade.UpgradeManager;
import com.ixsatix.okscreen.utils.ToastUtil;
import com.ixsatix.okscreen.wiget.MenuItemLayout;

/**
 * 连续点击三次后检测版本更新的回调
 */
class MenuVersionTapListener extends MenuItemLayout.ItemClickCallback {
    final MenuActivity menuActivity;

    MenuVersionTapListener(MenuActivity menuActivity) {
        this.menuActivity = menuActivity;
    }

    @Override
    public void onItemClick() {
        this.menuActivity.versionTapCount++;
        if (this.menuActivity.versionTapCount == 3) {
            // The counter is cleared before the toast and check, so the next tap begins a fresh
            // count of three.
            this.menuActivity.versionTapCount = 0;
            ToastUtil.show(this.menuActivity, "检测版本更新");
            UpgradeManager.getInstance().checkUpdate(this.menuActivity, true, true, true);
        }
    }
}
