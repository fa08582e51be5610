/*
 * Lazily made singleton that reads KEY_WSS_URL from the preferences and hands it to SocketManager.
 * init registers a change listener and connects once. Later changes to that key connect again,
 * while reconnect connects only when SocketManager has no open connection.
 */
package com.appsflyer.socket;

import android.content.SharedPreferences;
import android.text.TextUtils;

import app.analytics.AppEventsHolder;
import app.device.AppUtils;

/**
 * Connects SocketManager to the game server's ws URL that the login stored: at once, and whenever it changes.
 */
public class SocketWatcher {

    private static final String KEY_WSS_URL = "KEY_WSS_URL";

    private static SocketWatcher instance;

    public static SocketWatcher getInstance() {
        if (instance == null) {
            instance = new SocketWatcher();
        }
        return instance;
    }

    // SharedPreferences keeps its listeners weakly: this field keeps this one
    private final SharedPreferences.OnSharedPreferenceChangeListener urlListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
            if (KEY_WSS_URL.equals(key)) {
                // Each change starts a new connection even when one is open; SocketManager cancels
                // the old connection when the new one is adopted.
                connect();
            }
        }
    };

    public void init() {
        AppUtils.getPreferences(AppEventsHolder.getContext()).registerOnSharedPreferenceChangeListener(urlListener);
        connect();
    }

    /**
     * Connects again when there is no open connection.
     */
    public void reconnect() {
        if (SocketManager.getInstance().getConnection() == null) {
            connect();
        }
    }

    private void connect() {
        String url = AppUtils.getByKey(AppEventsHolder.getContext(), KEY_WSS_URL, "");
        // An empty or missing URL, which is the default here, means no connection is attempted.
        if (!TextUtils.isEmpty(url)) {
            SocketManager.getInstance().connect(new String[]{url});
        }
    }
}
