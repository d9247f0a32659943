package com.ixsatix.okscreen.activity;

import android.view.View;

/**
 * 菜单页面按钮焦点变化的回调
 */
class MenuFocusListener implements View.OnFocusChangeListener {
    final MenuActivity menuActivity;

    MenuFocusListener(MenuActivity menuActivity) {
        this.menuActivity = menuActivity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Index 2 is fixed. Every view using this listener reports as item 2, with hasFocus as
        // gain or loss of focus.
        this.menuActivity.onMenuItemFocusChange(2, hasFocus);
    }
}
