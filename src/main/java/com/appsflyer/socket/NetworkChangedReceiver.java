/*
 * Registers itself in its constructor for the connectivity broadcast. When a connected network is
 * reported, it flushes held events and asks SocketWatcher to reconnect if no socket is open.
 */
package com.appsflyer.socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.appsflyer.events.Events;

/**
 * On connectivity back: tells Events and reconnects the game server's socket.
 */
public class NetworkChangedReceiver extends BroadcastReceiver {

    public NetworkChangedReceiver(Context context) {
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // isInitialStickyBroadcast skips the replay delivered at registration, so registering
        // while already online does not itself trigger a flush and reconnect.
        if (!isInitialStickyBroadcast() && info != null && info.isConnected()) {
            Events.onNetworkConnected();
            SocketWatcher.getInstance().reconnect();
        }
    }
}
