/*
 * Reacts to connectivity broadcasts by asking NetworkStateManager for the current state instead of
 * reading the intent. It then shows the tip while offline and flags ProgramActivity for a refresh.
 */
package com.ixsatix.okscreen.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixsatix.okscreen.event.ShowTipViewEvent;
import com.ixsatix.okscreen.network.NetworkStateManager;

/**
 * 网络变化时显示或隐藏节目页的断网提示，恢复时请求刷新节目
 */
class NetworkTipReceiver extends BroadcastReceiver {
    final ProgramActivity programActivity;

    NetworkTipReceiver(ProgramActivity programActivity) {
        this.programActivity = programActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both the tip and the refresh flag follow this one reading, so a disconnect also clears a
        // pending refresh request.
        boolean connected = NetworkStateManager.getInstance().isConnected();
        this.programActivity.showTipViewEvent(new ShowTipViewEvent(!connected));
        // 网络恢复后在下一秒刷新节目，不等 10 秒整点
        this.programActivity.refreshRequested = connected;
    }
}
