/*
 * Counts taps on the menu's refresh item and forces a refresh on every third one, then resets
 * refreshTapCount.
 */
package com.ixsatix.okscreen.activity;

import com.ixsatix.okscreen.report.PlatformChecks;
import com.ixsatix.okscreen.wiget.MenuItemLayout;

/**
 * 监听菜单页面刷新按钮连续三次点击的回调
 */
class MenuRefreshTapListener extends MenuItemLayout.ItemClickCallback {
    final MenuActivity menuActivity;

    MenuRefreshTapListener(MenuActivity menuActivity) {
        this.menuActivity = menuActivity;
    }

    @Override
    public void onItemClick() {
        // On dongle devices every single tap also refreshes the dongle helper, regardless of the
        // tap count.
        if (PlatformChecks.isDongleDevice()) {
            this.menuActivity.dongleHelper.refresh();
        }
        this.menuActivity.refreshTapCount++;
        if (this.menuActivity.refreshTapCount == 3) {
            this.menuActivity.forceRefresh();
            this.menuActivity.refreshTapCount = 0;
        }
    }
}
