/*
 * Asks for confirmation before clearing the app: each click builds a dialog with an empty title,
 * the clear-app tip and OK/Cancel labels from resources, and shows it.
 */
package com.ixsatix.okscreen.activity;

import cn.langrui.okscreen.R;

import com.ixsatix.okscreen.wiget.CustomDialog;
import com.ixsatix.okscreen.wiget.MenuItemLayout;

/**
 * 监听菜单页面清除应用按钮点击事件的回调
 */
class MenuClearAppItemListener extends MenuItemLayout.ItemClickCallback {
    final MenuActivity menuActivity;

    MenuClearAppItemListener(MenuActivity menuActivity) {
        this.menuActivity = menuActivity;
    }

    @Override
    public void onItemClick() {
        CustomDialog dialog = new CustomDialog.Builder().setTitle("").setContent(this.menuActivity.getResources().getString(R.string.menu_item_clear_app_tip)).setConfirmText(this.menuActivity.getResources().getString(R.string.prompt_ok)).setCancelText(this.menuActivity.getResources().getString(R.string.prompt_cancel)).build();
        // The listener is attached before show, so either button's choice reaches
        // ClearAppConfirmCallback.
        dialog.setOnDialogListener(new ClearAppConfirmCallback(this));
        dialog.show(this.menuActivity.getSupportFragmentManager(), MenuActivity.TAG);
    }
}
