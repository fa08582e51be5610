/*
 * Tries the URLs one after another in weight order, starting each new connection on a main-thread
 * timer while earlier connections stay open. The first socket to open wins. Pending starts are
 * then cancelled, every other started socket is cancelled and cleared, and the winner's weight is
 * set, saved and reported to the manager.
 */
package app.socket.race;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import strings.StringDecoder;

public class StaggeredSocketRace extends SocketRace {

    @Override
    String getName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    private Handler mHandler = new Handler(Looper.getMainLooper());

    StaggeredSocketRace(SocketRacer manager) {
        super(manager);
    }

    WebSocketListener socketListener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket socket, Response response) {
            if (!connected) {
                connected = true;
                mHandler.removeCallbacks(mRunnable);

                for (int i = 0; i < attempts.length; i++) {
                    Attempt attempt = attempts[i];
                    if (attempt != null && attempt.socket != null) {
                        if (attempt.socket == socket) {
                            winner = attempt;
                            if (attempt.index != 0) {
                                // Winning later in the order earns more weight: index 1 gets 2 and
                                // index 2 gets 5, while a winner at index 0 keeps 0.
                                attempt.stats.setWeight((attempt.index * 3) - 1);
                            }
                        } else {
                            attempt.socket.cancel();
                            // Cleared slots are skipped by checkAllFailed.
                            attempts[i] = null;
                        }
                    }
                }
                // save stats to disk for use in next request
                manager.saveStats();

                manager.onRaceWon(StaggeredSocketRace.this, (SocketConnection) socket, response);
            }
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            // Nothing is cancelled here, so the next timed start still runs. Failure is reported
            // only once every attempt has been started and has ended.
            checkAllFailed();
        }

        @Override
        public void onFailure(WebSocket socket, Throwable error, Response response) {
            checkAllFailed();
        }
    };

    @Override
    public void start() {
        super.start();
        mRunnable.run();
    }

    /**
     * Index of the attempt that the runnable starts next; it only grows over the life of this
     * race.
     */
    private int nextIndex = 0;

    Runnable mRunnable = new Runnable() {

        @Override
        public void run() {

            if (nextIndex > attempts.length - 1) {
                return;
            }

            Attempt attempt = attempts[nextIndex];
            attempt.index = nextIndex;

            attempt.socket = new SocketConnection(attempt.url, socketListener);

            if (nextIndex >= attempts.length - 1) {
                return;
            }

            nextIndex++;
            // Delays grow with the index: attempt 1 starts 2 s after attempt 0, attempt 2 another
            // 3 s later, and attempt 3 another 4 s after that.
            mHandler.postDelayed(mRunnable, (nextIndex + 1) * 1000);
        }
    };
}
