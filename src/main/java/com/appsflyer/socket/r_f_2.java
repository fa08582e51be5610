package com.appsflyer.socket;

import com.appsflyer.GameSdk;

import app.socket.race.SocketConnection;

/**
 * Sends requests to the game server.
 */
public class r_f_2 {

    private static r_f_2 instance;

    public static r_f_2 au() {
        if (instance == null) {
            instance = new r_f_2();
        }
        return instance;
    }

    /**
     * Sends the request's JSON on the open connection: true when sent, false when there is none.
     */
    public boolean q_f(Object request) {
        SocketConnection connection = SocketManager.getInstance().getConnection();
        return connection != null && connection.send(GameSdk.getGson().toJson(request));
    }
}
