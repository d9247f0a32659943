/*
 * A broadcast receiver that listens for removable media being mounted or removed. It stores the
 * mount directory from the broadcast and then tells its listener whether media is now present.
 * register must be called with a context before any event arrives.
 */
package com.ixsatix.okscreen.offlinemode.udisk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听U盘挂载和移除，记下挂载目录
 */
public class UdiskDetector extends BroadcastReceiver {
    private final OnUdiskStateListener listener;
    private String udiskPath;

    public UdiskDetector(OnUdiskStateListener listener) {
        this.listener = listener;
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        // Media broadcasts carry a file: URI as data, and a filter with no data scheme would not
        // match them.
        filter.addDataScheme("file");
        context.registerReceiver(this, filter);
    }

    /**
     * 当前挂载的U盘目录，没有时为 null
     */
    public String getUdiskPath() {
        return udiskPath;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean inserted = Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction());
        // Any removal event clears the path. A mount event without data also leaves the path null
        // even though inserted is true.
        udiskPath = inserted && intent.getData() != null ? intent.getData().getPath() : null;
        listener.onUdiskStateChanged(inserted);
    }

    public interface OnUdiskStateListener {
        void onUdiskStateChanged(boolean inserted);
    }
}
