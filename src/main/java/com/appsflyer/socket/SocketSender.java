/*
 * Serialises a request object with GameSdk's Gson and sends it as one text frame on
 * SocketManager's current connection.
 */
package com.appsflyer.socket;

import com.appsflyer.GameSdk;

import app.socket.race.SocketConnection;

/**
 * Sends requests to the game server.
 */
public class SocketSender {

    private static SocketSender instance;

    public static SocketSender getInstance() {
        if (instance == null) {
            instance = new SocketSender();
        }
        return instance;
    }

    /**
     * Sends the request's JSON on the open connection: true when sent, false when there is none.
     */
    public boolean send(Object request) {
        SocketConnection connection = SocketManager.getInstance().getConnection();
        // connection.send also returns false once OkHttp's socket is closing or its outgoing queue
        // is full.
        return connection != null && connection.send(GameSdk.getGson().toJson(request));
    }
}
