/*
 * Singleton that chooses the race strategy and keeps a per-URL weight history across races.
 * connect stores the URLs and listener, then starts a parallel race on the first call or when more
 * than five minutes have passed since the last reset, and a staggered race otherwise. Races read
 * weights through getTotalWeight, add entries through addStat and persist them through saveStats.
 * They report back through onRaceWon or onRaceFailed, which ignore any race that is no longer
 * current. The history is loaded from stored JSON when the instance is built.
 */
package app.socket.race;

import androidx.collection.ArrayMap;

import com.appsflyer.LogTools;
import okhttp3.Response;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.AppEventsHolder;
import app.device.AppUtils;
import strings.StringDecoder;

public class SocketRacer {

    /**
     * Five minutes; once this much time has passed since the last reset, connect runs a parallel
     * race again.
     */
    private static final long RESET_INTERVAL_MS = 5 * 60 * 1000;
    String[] urls;
    private long lastResetTime = 0;
    private boolean firstRun = true;

    /**
     * Sums the weights of the URL's stored entries, of which at most MAX_HISTORY are kept. An
     * unknown URL scores 0, as does a URL whose entries all still hold 0.
     */
    public int getTotalWeight(String url) {
        if (!statsByHost.containsKey(url)) {
            return 0;
        }

        List<UrlStats> statsList = statsByHost.get(url);
        if (statsList == null) {
            return 0;
        }
        int totalWeight = 0;
        for (UrlStats stats : statsList) {
            if (stats == null) {
                continue;
            }
            totalWeight += stats.weight;
        }
        return totalWeight;
    }

    public void init() {
    }

    public interface Listener {
        void onAllFailed();
        void onConnected(SocketConnection connection, Response response);
    }

    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    private static SocketRacer instance;

    private static final int MAX_HISTORY = 10;

    public static class UrlStats {

        public int weight;

        public void setWeight(int weight) {
            this.weight = weight;
        }

    }

    public static SocketRacer getInstance() {
        if (instance == null) {
            instance = new SocketRacer();
        }
        return instance;
    }

    //region SharedPreferences
    private final Map<String, List<UrlStats>> statsByHost = new ArrayMap<>();

    private void loadStats() {

        try {
            // The stored value is parsed as a JSON object that maps each URL to an array of
            // weights, the shape saveStats writes. An element that cannot be read as an int loads
            // as 0.
            String statsString = AppUtils.getByKey(AppEventsHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
            JSONObject root = new JSONObject(statsString);

            Iterator<String> keys = root.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                List<UrlStats> statList = new LinkedList<>();
                statsByHost.put(key, statList);

                JSONArray array = root.optJSONArray(key);
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        UrlStats stats = new UrlStats();
                        stats.weight = array.optInt(i, 0);
                        statList.add(stats);
                    }
                }
            }

        } catch (JSONException e) {
            // A parse error is only printed, and the map keeps whatever entries were added before
            // it.
            e.printStackTrace();
        }
    }

    public void saveStats() {
        try {
            JSONObject root = new JSONObject();
            for (Map.Entry<String, List<UrlStats>> entry : statsByHost.entrySet()) {
                String key = entry.getKey();
                JSONArray list = new JSONArray();
                for (UrlStats stats : entry.getValue()) {
                    list.put(stats.weight);
                }
                root.put(key, list);
            }

            AppUtils.putAndCommitKey(AppEventsHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), root.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //endregion

    protected SocketRacer() {
        lastResetTime = System.currentTimeMillis();

        // Load stored weights from disk
        loadStats();
    }

    private SocketRace currentRace;
    private Listener listener;


    /**
     * Appends a new entry with weight 0 and drops the oldest once the list holds more than
     * MAX_HISTORY, so at most 10 remain. The race sets this entry's weight later.
     */
    UrlStats addStat(String url) {

        UrlStats stats = new UrlStats();

        List<UrlStats> statsList;
        if (!statsByHost.containsKey(url)) {
            statsList = new LinkedList<>();
            statsByHost.put(url, statsList);
        } else {
            statsList = statsByHost.get(url);
        }
        statsList.add(stats);

        if (statsList.size() > MAX_HISTORY) {
            statsList.remove(0);
        }
        return stats;
    }

    public void connect(String[] urls, Listener listener) {
        this.listener = listener;

        this.urls = urls;

        // The first call always races in parallel but leaves lastResetTime at the time the
        // instance was built.
        if (firstRun) {
            firstRun = false;
            currentRace = new ParallelSocketRace(this);
        } else if (System.currentTimeMillis() - lastResetTime > RESET_INTERVAL_MS) {
            currentRace = new ParallelSocketRace(this);
            lastResetTime = System.currentTimeMillis();
        } else {
            // Within five minutes of the last reset, URLs are tried one at a time in weight order.
            currentRace = new StaggeredSocketRace(this);
        }

        currentRace.start();
    }

    public void onRaceWon(SocketRace race, SocketConnection socket, Response response) {
        // received a socket from old race?
        if (currentRace != race) {
            // old race, already done
            return;
        }

        // Both races set winner before calling onRaceWon, so the logged URL is present.
        LogTools.d(TAG, race.getName() + StringDecoder.decode(new byte[]{}, "") + race.winner.url);
        if (listener != null) {
            listener.onConnected(socket, response);
        }
    }

    public void onRaceFailed(SocketRace race) {
        if (currentRace != race) {
            // old race, already done
            return;
        }
        if (listener != null) {
            listener.onAllFailed();
        }
    }
}
