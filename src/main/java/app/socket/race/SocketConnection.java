/*
 * Wraps an OkHttp WebSocket opened in the constructor and moves every callback onto the main
 * thread before passing it on. As a result, listener code and the state field are only touched
 * from the main looper. The WebSocket methods forward straight to the underlying socket and can be
 * called from any thread. The listener can be swapped later, and each posted callback reads
 * whichever listener is current when it runs.
 */
package app.socket.race;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * A websocket opened at once; each OkHttp callback is handed on the main looper, with this as the socket.
 */
public class SocketConnection implements WebSocket {

    public enum State {
        CONNECTING, OPEN, CLOSED, FAILED
    }

    /**
     * One client is shared by every connection, so they all use its connection pool and dispatcher
     * threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final WebSocket socket;

    /**
     * Not final: setListener replaces it, and posted callbacks read it when they run rather than
     * when they are posted, so events already queued go to the new listener.
     */
    private WebSocketListener listener;

    /**
     * Starts as CONNECTING and changes to OPEN, CLOSED or FAILED only inside main-looper posts, so
     * it lags the real socket by any posts still pending.
     */
    private State state = State.CONNECTING;

    public SocketConnection(String url, WebSocketListener listener) {
        this.listener = listener;
        socket = client.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                mHandler.post(() -> {
                    state = State.OPEN;
                    // The wrapper, not OkHttp's socket, is passed on, so a listener that compares
                    // sockets (as SocketManager.drop does) sees the same object it holds.
                    SocketConnection.this.listener.onOpen(SocketConnection.this, response);
                });
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                mHandler.post(() -> SocketConnection.this.listener.onMessage(SocketConnection.this, text));
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                mHandler.post(() -> SocketConnection.this.listener.onMessage(SocketConnection.this, bytes));
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                mHandler.post(() -> SocketConnection.this.listener.onClosing(SocketConnection.this, code, reason));
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                mHandler.post(() -> {
                    state = State.CLOSED;
                    SocketConnection.this.listener.onClosed(SocketConnection.this, code, reason);
                });
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                mHandler.post(() -> {
                    state = State.FAILED;
                    SocketConnection.this.listener.onFailure(SocketConnection.this, t, response);
                });
            }
        });
    }

    public State getState() {
        return state;
    }

    public void setListener(WebSocketListener listener) {
        this.listener = listener;
    }

    @Override
    public Request request() {
        return socket.request();
    }

    @Override
    public long queueSize() {
        return socket.queueSize();
    }

    @Override
    public boolean send(String text) {
        return socket.send(text);
    }

    @Override
    public boolean send(ByteString bytes) {
        return socket.send(bytes);
    }

    @Override
    public boolean close(int code, String reason) {
        return socket.close(code, reason);
    }

    @Override
    public void cancel() {
        socket.cancel();
    }
}
