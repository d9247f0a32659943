/*
 * Single shared instance whose isConnected simply returns the answer from NetworkManager.
 */
package com.ixsatix.okscreen.network;

/**
 * Hands on to NetworkManager.
 */
public class NetworkStateManager {
    private static final NetworkStateManager INSTANCE = new NetworkStateManager();

    public static NetworkStateManager getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return NetworkManager.getInstance().isConnected();
    }
}
