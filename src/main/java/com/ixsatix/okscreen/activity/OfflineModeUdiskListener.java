/*
 * Keeps the offline mode screen in step with USB disk insertion: each state change refreshes the
 * disk view and shows the disk item only while a disk is inserted.
 */
package com.ixsatix.okscreen.activity;

import com.ixsatix.okscreen.offlinemode.udisk.UdiskDetector;

/**
 * 离线模式下U盘插拔的回调
 */
class OfflineModeUdiskListener implements UdiskDetector.OnUdiskStateListener {
    final OfflineModeActivity offlineModeActivity;

    OfflineModeUdiskListener(OfflineModeActivity offlineModeActivity) {
        this.offlineModeActivity = offlineModeActivity;
    }

    @Override
    public void onUdiskStateChanged(boolean inserted) {
        // Events that arrive before udiskItem exists are dropped entirely, including the view
        // refresh.
        if (this.offlineModeActivity.udiskItem == null) {
            return;
        }
        this.offlineModeActivity.updateUdiskView();
        this.offlineModeActivity.udiskItem.setVisible(inserted);
    }
}
