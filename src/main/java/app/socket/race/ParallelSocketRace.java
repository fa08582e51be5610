/*
 * Races every URL at once: start opens a connection for each attempt, and all of them share one
 * listener. Each socket that opens gets an order number, and the first one to open is reported to
 * the manager as the winner. After every open, close or failure, cancelRemaining decides whether
 * the race can end. When it does end, it scores the attempts that opened, cancels every socket
 * except the winner's and saves the stats.
 */
package app.socket.race;

import androidx.annotation.Nullable;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import strings.StringDecoder;

public class ParallelSocketRace extends SocketRace {

    /**
     * Counter behind each attempt's order; the first socket to open gets 1, the next 2, and so on.
     */
    private int openSequence = 0;

    private boolean finished;

    private int openCount;

    @Override
    String getName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    ParallelSocketRace(SocketRacer manager) {
        super(manager);
    }

    WebSocketListener socketListener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket socket, Response response) {
            for (int i = 0; i < attempts.length; i++) {
                Attempt attempt = attempts[i];
                if (attempt != null && attempt.socket != null && attempt.socket == socket) {
                    openCount++;
                    attempt.order = ++openSequence;
                    if (!connected) {
                        connected = true;
                        winner = attempt;
                        manager.onRaceWon(ParallelSocketRace.this, (SocketConnection) socket, response);
                    }
                }
            }
            // Runs after every open, including opens that come after the win, so the race ends as
            // soon as the connecting count allows it.
            cancelRemaining();
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            cancelRemaining();
            checkAllFailed();
        }

        @Override
        public void onFailure(WebSocket socket, Throwable error, @Nullable Response response) {
            cancelRemaining();
            checkAllFailed();
        }
    };

    private void cancelRemaining() {

        if (finished) {
            return;
        }

        int connectingCount = 0;
        for (Attempt attempt : attempts) {
            if (attempt.socket.getState() == SocketConnection.State.CONNECTING) {
                connectingCount++;
            }
        }
        // finish once nothing is connecting, or once connected with at most one still connecting
        if ((!connected || connectingCount > 1) && connectingCount != 0) {
            return;
        }

        // Set before scoring so that any later callback returns at the check above and the weights
        // are written only once.
        finished = true;

        for (Attempt attempt : attempts) {
            if (attempt.order != 0 && attempt.order != attempts.length) {
                // Earlier openers get more weight. With three URLs of which two opened, openCount
                // is 2, so order 1 gets 6-1-2-1=2 and order 2 gets 1. The unopened attempt keeps
                // 0, as does any attempt whose order equals the array length.
                attempt.stats.setWeight(attempts.length * 2 - attempt.order - openCount - 1);
            }
            if (attempt != winner) {
                attempt.socket.cancel();
            }
        }
        manager.saveStats();
    }

    @Override
    public void start() {
        super.start();
        for (Attempt attempt : attempts) {
            attempt.socket = new SocketConnection(attempt.url, socketListener);
        }
    }
}
