package com.ixsatix.okscreen.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixsatix.okscreen.event.ShowTipViewEvent;
import com.ixsatix.okscreen.network.NetworkStateManager;

/**
 * 网络变化时显示或隐藏节目页的断网提示
 */
class NetworkTipReceiver extends BroadcastReceiver {
    final ProgramActivity programActivity;

    NetworkTipReceiver(ProgramActivity programActivity) {
        this.programActivity = programActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        programActivity.showTipViewEvent(new ShowTipViewEvent(!NetworkStateManager.getInstance().isConnected()));
    }
}
