/*
 * Starts an update check on each click of the menu's check-update item after a toast. It passes
 * false as the last checkUpdate flag, where ForceUpdateItemListener and MenuVersionTapListener
 * pass true.
 */
package com.ixsatix.okscreen.activity;

import com.ixsatix.okscreen.upgrade.UpgradeManager;
import com.ixsatix.okscreen.utils.ToastUtil;
import com.ixsatix.okscreen.wiget.MenuItemLayout;

/**
 * 监听菜单页面检测更新按钮点击事件的回调
 */
class UpdateCheckItemListener extends MenuItemLayout.ItemClickCallback {
    final MenuActivity menuActivity;

    UpdateCheckItemListener(MenuActivity menuActivity) {
        this.menuActivity = menuActivity;
    }

    @Override
    public void onItemClick() {
        ToastUtil.show(this.menuActivity, "检测版本更新");
        UpgradeManager.getInstance().checkUpdate(this.menuActivity, true, true, false);
    }
}
