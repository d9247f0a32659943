/*
 * Wires each open menu row to its own listener class, each given this activity, and handles the
 * three protected rows itself. Those rows are made visible only when a result for request 1200
 * arrives as RESULT_OK. Tapping one of them then opens its settings page.
 */
package com.ixsatix.okscreen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import cn.langrui.okscreen.R;

import com.ixsatix.okscreen.mode.LocalModeManager;
import com.ixsatix.okscreen.program.ProgramManager;
import com.ixsatix.okscreen.utils.DeviceUtils;
import com.ixsatix.okscreen.utils.LogUtil;
import com.ixsatix.okscreen.wiget.MenuItemLayout;

/**
 * 隐藏菜单：检查更新、清除应用、刷新节目、参考时间，以及需要密码的播放模式、环境和离线模式
 */
public class MenuActivity extends FragmentActivity implements View.OnClickListener {
    static final String TAG = "MenuActivity";
    int passwordTapCount;
    int refreshTapCount;
    int versionTapCount;
    int refTimeTapCount;
    /**
     * One instance per activity; its refresh only writes a log line.
     */
    final DongleHelper dongleHelper = new DongleHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        findViewById(R.id.item_check_update).setOnClickListener(new UpdateCheckItemListener(this));
        findViewById(R.id.item_force_update).setOnClickListener(new ForceUpdateItemListener(this));
        MenuItemLayout versionItem = findViewById(R.id.item_version);
        // The version row shows the app version from DeviceUtils and also takes taps and focus
        // changes.
        versionItem.setText(getString(R.string.menu_version, DeviceUtils.getAppVersion(this)));
        versionItem.setOnClickListener(new MenuVersionTapListener(this));
        versionItem.setOnFocusChangeListener(new MenuFocusListener(this));
        findViewById(R.id.item_clear_app).setOnClickListener(new MenuClearAppItemListener(this));
        findViewById(R.id.item_password).setOnClickListener(new MenuPasswordTapListener(this));
        findViewById(R.id.item_refresh).setOnClickListener(new MenuRefreshTapListener(this));
        findViewById(R.id.tv_ref_time).setOnClickListener(new RefTimeTypeTapListener(this));
        findViewById(R.id.item_play_mode).setOnClickListener(this);
        findViewById(R.id.item_environment).setOnClickListener(this);
        findViewById(R.id.item_offline_mode).setOnClickListener(this);
    }

    // 焦点所在的菜单行高亮
    void onMenuItemFocusChange(int index, boolean hasFocus) {
        View item = ((ViewGroup) findViewById(R.id.ll_menu)).getChildAt(index);
        // index is the child position inside ll_menu; 0xFF1E88E5 is a fully opaque colour, and 0
        // makes the background transparent.
        item.setBackgroundColor(hasFocus ? 0xFF1E88E5 : 0);
    }

    /**
     * Sets the play mode, environment and offline rows visible; nothing in this class hides them
     * again.
     */
    void enterProtectedMenu() {
        ((MenuItemLayout) findViewById(R.id.item_play_mode)).setVisible(true);
        ((MenuItemLayout) findViewById(R.id.item_environment)).setVisible(true);
        ((MenuItemLayout) findViewById(R.id.item_offline_mode)).setVisible(true);
    }

    // 节目页立即刷新节目
    void forceRefresh() {
        LogUtil.debug(TAG, "forceRefresh");
        // In local mode only the log line runs.
        if (!LocalModeManager.getInstance().isLocalMode()) {
            ProgramManager.getInstance().refreshPrograms();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled result, leaves the protected rows as they are.
        if (requestCode == 1200 && resultCode == RESULT_OK) {
            enterProtectedMenu();
        }
    }

    // 受保护的菜单行打开各自的页面
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the three protected rows use this listener, so any id other than play mode or
        // environment is the offline row.
        Class<?> page = id == R.id.item_play_mode ? PlayModeActivity.class
                : id == R.id.item_environment ? ChangeEnvironmentActivity.class : OfflineModeActivity.class;
        startActivity(new Intent(this, page));
    }

    /**
     * 电视棒设备上点击刷新时记一条日志（PlatformChecks.isDongleDevice 目前总为 false）
     */
    static final class DongleHelper {
        void refresh() {
            LogUtil.debug(TAG, "dongle refresh");
        }
    }
}
