/*
 * Opens the protected menu after three taps on a menu item, counting taps in
 * MenuActivity.passwordTapCount.
 */
package com.ixsatix.okscreen.activity;

import com.ixsatix.okscreen.password.CustomPasswordManager;
import com.ixsatix.okscreen.wiget.MenuItemLayout;

/**
 * 连续点击进入自定义密码页面
 */
class MenuPasswordTapListener extends MenuItemLayout.ItemClickCallback {
    final MenuActivity menuActivity;

    MenuPasswordTapListener(MenuActivity menuActivity) {
        this.menuActivity = menuActivity;
    }

    @Override
    public void onItemClick() {
        this.menuActivity.passwordTapCount++;
        // On the third tap, an already verified custom password goes straight to the protected
        // menu; otherwise the password screen opens for a result with request code 1200. The
        // counter resets either way, so taps four to six trigger again.
        if (this.menuActivity.passwordTapCount == 3) {
            if (CustomPasswordManager.getInstance().isVerified()) {
                this.menuActivity.enterProtectedMenu();
            } else {
                EnterCustomPwdActivity.launchForResult(this.menuActivity, 1200);
            }
            this.menuActivity.passwordTapCount = 0;
        }
    }
}
