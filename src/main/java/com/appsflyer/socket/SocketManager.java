/*
 * Lazily made singleton that asks SocketRacer to connect to a list of URLs and adopts the
 * connection the racer reports. On adoption it swaps in its own listener. That listener parses
 * each text frame with Gson into a SocketEvent for EventBus and forgets the connection once it
 * closes or fails. Socket callbacks arrive on the main looper through SocketConnection.
 */
package com.appsflyer.socket;

import com.appsflyer.GameSdk;

import app.socket.race.SocketConnection;
import app.socket.race.SocketRacer;

import event.EventBus;
import event.EventType;

import message.SocketEvent;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Keeps the connection to the game server that won the race and posts its frames as SOCKET_MESSAGE.
 */
public class SocketManager {

    private static SocketManager instance;

    public static SocketManager getInstance() {
        if (instance == null) {
            instance = new SocketManager();
        }
        return instance;
    }

    private SocketConnection connection;

    public void init() {
        SocketRacer.getInstance().init();
    }

    public void connect(String[] urls) {
        SocketRacer.getInstance().connect(urls, racerListener);
    }

    /**
     * The open connection, null when there is none.
     */
    public SocketConnection getConnection() {
        return connection;
    }

    private final SocketRacer.Listener racerListener = new SocketRacer.Listener() {
        @Override
        public void onAllFailed() {
        }

        @Override
        public void onConnected(SocketConnection socket, Response response) {
            // Cancelling the previous connection makes OkHttp report a failure on it; drop then
            // finds it is no longer the current one and leaves the new connection in place.
            if (connection != null) {
                connection.cancel();
            }
            connection = socket;
            // The racer's listener is replaced here, so from now on frames, closes and failures go
            // to socketListener.
            socket.setListener(socketListener);
        }
    };

    private final WebSocketListener socketListener = new WebSocketListener() {
        @Override
        public void onMessage(WebSocket socket, String text) {
            EventBus.getInstance().post(EventType.SOCKET_MESSAGE, GameSdk.getGson().fromJson(text, SocketEvent.class));
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            // Answers the server's close with the normal code 1000, so the close handshake
            // completes and onClosed follows.
            socket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            drop(socket);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable error, Response response) {
            drop(socket);
        }
    };

    private void drop(WebSocket socket) {
        // Compares identity, so a late close or failure of an older connection cannot clear the
        // newer one.
        if (connection == socket) {
            connection = null;
        }
    }
}
