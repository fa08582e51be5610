/*
 * Queues analytics events and posts them in batches. report adds one event and tries a send;
 * onUserLogin and onNetworkConnected retry when the missing uid or network may now be present. A
 * send takes everything held, empties the list and posts it with the uid as JSON. A failed or
 * non-2xx answer puts the batch back at the front, so the original order is kept.
 */
package com.appsflyer.events;

import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.GameSdk;
import com.appsflyer.events.model.Event;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.analytics.AppEventsHolder;
import app.device.AppUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Holds the events and sends them as one JSON POST to the URL stored under "KEY_URL_PREFIX"
 * once a uid is stored; what is not answered with 2xx is held for the next try.
 */
public class EventReport {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();

    // guarded by itself: OkHttp answers on its own threads
    private final List<Item> held = new ArrayList<>();

    /**
     * One queued event with its type; Gson writes both fields into each entry of the events array.
     */
    private static class Item {
        final String type;
        final Event event;

        Item(String type, Event event) {
            this.type = type;
            this.event = event;
        }
    }

    public void report(String type, Event event) {
        synchronized (held) {
            held.add(new Item(type, event));
        }
        send();
    }

    public void onUserLogin() {
        send();
    }

    public void onNetworkConnected() {
        send();
    }

    private void send() {
        Context context = AppEventsHolder.getContext();
        String uid = AppUtils.getByKey(context, "KEY_UID", null);
        String url = AppUtils.getByKey(context, "KEY_URL_PREFIX", null);
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        // Nothing is sent, and nothing leaves the list, until both a non-empty uid and a parseable
        // URL are stored; events keep piling up meanwhile.
        if (TextUtils.isEmpty(uid) || httpUrl == null) {
            return;
        }

        final List<Item> batch;
        synchronized (held) {
            if (held.isEmpty()) {
                return;
            }
            // Copying and clearing under the lock gives two overlapping sends disjoint batches,
            // and a report arriving during the request starts a fresh list instead of being sent
            // twice.
            batch = new ArrayList<>(held);
            held.clear();
        }

        Map<String, Object> body = new HashMap<>();
        body.put("uid", uid);
        body.put("events", batch);
        Request request = new Request.Builder()
                .url(httpUrl)
                .post(RequestBody.create(JSON, GameSdk.getGson().toJson(body)))
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                keep(batch);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    keep(batch);
                }
                // The response is closed in both branches so its connection is released.
                response.close();
            }
        });
    }

    private void keep(List<Item> batch) {
        synchronized (held) {
            // Inserting at index 0 puts the failed batch ahead of events reported since: held [c]
            // plus failed [a, b] becomes [a, b, c]. Nothing retries from here; the batch waits for
            // the next report, login or network call.
            held.addAll(0, batch);
        }
    }
}
