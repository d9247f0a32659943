/*
 * Starts an update check on every click of a menu item, after showing a toast. Unlike
 * UpdateCheckItemListener it passes true as the last checkUpdate flag, and unlike
 * MenuVersionTapListener it needs no repeated taps.
 */
package com.ixsatix.okscreen.activity;

import com.ixsatix.okscreen.upgrade.UpgradeManager;
import com.ixsatix.okscreen.utils.ToastUtil;
import com.ixsatix.okscreen.wiget.MenuItemLayout;

/**
 * 监听菜单页面点击后检测版本更新的回调
 */
class ForceUpdateItemListener extends MenuItemLayout.ItemClickCallback {
    final MenuActivity menuActivity;

    ForceUpdateItemListener(MenuActivity menuActivity) {
        this.menuActivity = menuActivity;
    }

    @Override
    public void onItemClick() {
        ToastUtil.show(this.menuActivity, "检测版本更新");
        UpgradeManager.getInstance().checkUpdate(this.menuActivity, true, true, true);
    }
}
