/*
 * Shows the offline switch and the U-disk import row. The switch saves the setting and restarts
 * the app. The import row hands the detector's current path to an OfflineProgramImportTask on the
 * cached thread pool. The detector stays registered for this activity's lifetime and reports
 * through OfflineModeUdiskListener.
 */
package com.ixsatix.okscreen.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import cn.langrui.okscreen.R;

import com.ixsatix.okscreen.offlinemode.udisk.UdiskDetector;
import com.ixsatix.okscreen.utils.AppSettings2;
import com.ixsatix.okscreen.utils.AppUtil;
import com.ixsatix.okscreen.utils.ThreadPools;
import com.ixsatix.okscreen.wiget.MenuItemLayout;

/**
 * 离线模式：开关，以及插入U盘时导入U盘上的节目
 */
public class OfflineModeActivity extends Activity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    MenuItemLayout udiskItem;
    private UdiskDetector udiskDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_mode);
        Switch offlineSwitch = findViewById(R.id.sw_offline_mode);
        offlineSwitch.setChecked(AppSettings2.isOfflineMode());
        // The saved state is set before the listener is attached, so opening the page does not
        // trigger a restart.
        offlineSwitch.setOnCheckedChangeListener(this);
        udiskItem = findViewById(R.id.item_udisk);
        udiskItem.setOnClickListener(this);
        udiskDetector = new UdiskDetector(new OfflineModeUdiskListener(this));
        udiskDetector.register(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with register in onCreate; the detector is the receiver being unregistered.
        unregisterReceiver(udiskDetector);
        super.onDestroy();
    }

    // U盘行显示当前U盘目录
    void updateUdiskView() {
        String path = udiskDetector.getUdiskPath();
        // With no U-disk path the row shows an empty path.
        udiskItem.setText(getString(R.string.offline_import_udisk, path == null ? "" : path));
    }

    // 开关切换后重启应用，启动页按离线模式打开节目页
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppSettings2.setOfflineModeSwitch(isChecked);
        AppUtil.restartApp(this);
    }

    // 导入U盘节目
    @Override
    public void onClick(View v) {
        // The path is read at tap time, so the task gets whatever the detector returns then.
        ThreadPools.getCachePool().execute(new OfflineProgramImportTask(this, udiskDetector.getUdiskPath()));
    }
}
