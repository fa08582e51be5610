/*
 * Base for a race that picks one URL from the manager's list. start turns each URL into an Attempt
 * scored by its stored weight history, gives it a fresh stats entry and sorts the attempts best
 * first. Subclasses then open the sockets and report results through the manager. checkAllFailed
 * tells the manager the race failed once every slot holds a socket that failed or closed.
 */
package app.socket.race;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

abstract public class SocketRace {

    abstract String getName();

    protected Attempt[] attempts;

    protected boolean connected = false;

    protected final SocketRacer manager;

    Attempt winner;

    class Attempt {
        public int index;
        public SocketRacer.UrlStats stats;
        SocketConnection socket;
        String url;
        public int score;
        public int order;
    }

    SocketRace(SocketRacer manager) {
        this.manager = manager;
    }

    public void start() {

        String[] urls = manager.urls;
        List<Attempt> list = new ArrayList<>();
        for (String url : urls) {
            Attempt attempt = new Attempt();
            attempt.url = url;
            // Read before addStat, so the total covers only earlier races; the entry added next
            // starts at weight 0.
            attempt.score = manager.getTotalWeight(url);
            attempt.stats = manager.addStat(url);
            list.add(attempt);
        }

        // Highest score first; equal scores keep their URL order because Collections.sort is
        // stable.
        Collections.sort(list, new Comparator<Attempt>() {
            @Override
            public int compare(Attempt l, Attempt r) {
                int comp = l.score - r.score;
                if (comp > 0) {
                    return -1;
                }
                if (comp < 0) {
                    return 1;
                }
                return 0;
            }
        });

        attempts = new Attempt[urls.length];
        list.toArray(attempts);
    }

    protected void checkAllFailed() {
        int failedCount = 0;
        for (int i = 0; i < attempts.length; i++) {
            Attempt attempt = attempts[i];
            // Null attempts and attempts with no socket yet are never counted, so failure is
            // reported only when every slot holds an ended socket.
            if (attempt != null && attempt.socket != null && (attempt.socket.getState() == SocketConnection.State.FAILED || attempt.socket.getState() == SocketConnection.State.CLOSED)) {
                failedCount++;
            }
        }

        if (failedCount == attempts.length) {
            manager.onRaceFailed(this);
        }
    }
}
