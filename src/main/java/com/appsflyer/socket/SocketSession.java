/*
 * Once init has registered it, listens for SOCKET_MESSAGE events and acts only on frames of type
 * config. It parses the payload as an AppConfigResponse, stores the account, copies the pay config
 * into the app state and merges the item bundle into ConfigStore. Only then does it post
 * ITEMS_UPDATED followed by the ready state.
 */
package com.appsflyer.socket;

import android.text.TextUtils;

import com.appsflyer.GameSdk;

import app.net.model.AppConfigResponse;

import event.EventBus;
import event.EventListener;
import event.EventType;

import message.SocketEvent;

import store.AccountStore;
import store.AppStateHolder;
import store.ConfigStore;

/**
 * Fills the stores from the game server's config frame, then reports the session ready.
 */
public class SocketSession implements EventListener {

    private static final String TYPE_CONFIG = "config";

    private static SocketSession instance;

    public static SocketSession getInstance() {
        if (instance == null) {
            instance = new SocketSession();
        }
        return instance;
    }

    public void init() {
        EventBus.getInstance().register(this, EventType.SOCKET_MESSAGE);
    }

    @Override
    public void onEvent(EventType event, Object data) {
        SocketEvent socketEvent = (SocketEvent) data;
        if (!TYPE_CONFIG.equals(socketEvent.type)) {
            return;
        }
        AppConfigResponse response = GameSdk.getGson().fromJson(socketEvent.payload, AppConfigResponse.class);
        // A response with an error stops here, so neither ITEMS_UPDATED nor the ready state is
        // posted.
        if (!TextUtils.isEmpty(response.error)) {
            return;
        }
        AccountStore.getInstance().setAccount(response.data);
        // A missing detail or itemBundle leaves the earlier value in place, and itemBundle is
        // merged rather than replaced.
        if (response.data.detail != null) {
            AppStateHolder.getInstance().getState().payConfig = response.data.detail;
        }
        if (response.data.itemBundle != null) {
            ConfigStore.getInstance().itemResponse.mergeFrom(response.data.itemBundle);
        }
        // ITEMS_UPDATED goes out before the ready state, so listeners of the ready state can
        // already read the merged items.
        EventBus.getInstance().post(EventType.ITEMS_UPDATED, ConfigStore.getInstance().itemResponse);
        EventBus.getInstance().post(EventType.CONNECTION_STATE, Session.State.hj);
    }
}
