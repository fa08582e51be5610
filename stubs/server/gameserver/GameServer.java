// Stands in for the game server: a websocket server on 127.0.0.1 (OkHttp's MockWebServer) that sends the
// session's config frame, made from what it is given, when a socket opens, and logs each frame that it receives.
package gameserver;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameServer {

    private final MockWebServer server = new MockWebServer();
    private final List<String> received = new ArrayList<>();
    private final String uid;
    private final List<String> inAppProductIds;
    private final List<String> subscriptionProductIds;
    private final List<String> subscriptionItemIds;

    public GameServer(String uid, List<String> inAppProductIds, List<String> subscriptionProductIds, List<String> subscriptionItemIds) {
        this.uid = uid;
        this.inAppProductIds = inAppProductIds;
        this.subscriptionProductIds = subscriptionProductIds;
        this.subscriptionItemIds = subscriptionItemIds;
    }

    /**
     * Starts the server; returns its ws:// URL.
     */
    public String start() throws IOException {
        final String config;
        try {
            config = configFrame();
        } catch (JSONException e) {
            throw new IOException(e);
        }
        final WebSocketListener listener = new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                socket.send(config);
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                System.out.println("server received: " + text);
                synchronized (received) {
                    received.add(text);
                }
            }
        };
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().withWebSocketUpgrade(listener);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return "ws://127.0.0.1:" + server.getPort();
    }

    /**
     * The frames received so far.
     */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public void shutdown() {
        try {
            server.shutdown();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * A SocketEvent of type "config" whose payload is an AppConfigResponse: the uid, the products
     * (recommended: in-app, products: subscriptions) and the subscription items, each valid for 30 days.
     */
    private String configFrame() throws JSONException {
        long expireSeconds = System.currentTimeMillis() / 1000 + 30L * 24 * 60 * 60;
        JSONArray items = new JSONArray();
        for (String id : subscriptionItemIds) {
            items.put(new JSONObject().put("id", id).put("name", id).put("category", id)
                    .put("count", 1).put("expireSeconds", expireSeconds));
        }
        JSONObject productList = new JSONObject()
                .put("recommended", products(inAppProductIds))
                .put("products", products(subscriptionProductIds));
        JSONObject data = new JSONObject()
                .put("uid", uid)
                .put("detail", new JSONObject().put("productList", productList))
                .put("itemBundle", new JSONObject().put("items", items));
        JSONObject payload = new JSONObject().put("error", "").put("data", data);
        return new JSONObject().put("type", "config").put("payload", payload.toString()).toString();
    }

    private static JSONArray products(List<String> ids) throws JSONException {
        JSONArray products = new JSONArray();
        for (String id : ids) {
            products.put(new JSONObject().put("product_id", id).put("name", id));
        }
        return products;
    }
}
