/*
 * Covers upkeep of a live session. After a login against a local GameServer, the test moves the
 * main looper's clock six seconds on and waits for the server to log an empty JSON object frame.
 * It then cancels the socket and waits until SocketManager drops the connection. Finally it sends
 * a connectivity broadcast and expects a second CONNECTION_STATE equal to the first.
 */
package com.appsflyer.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.appsflyer.GameSdk;
import com.appsflyer.events.Events;

import event.EventBus;
import event.EventType;
import gameserver.GameServer;
import support.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class SessionUpkeepTest {

    private final GameServer server = new GameServer("player-1", Collections.emptyList(),
            Collections.emptyList(), Collections.emptyList());

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void heartbeatGoesOutAndNetworkBackReconnectsALostSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GameSdk.init(app, true);
        // Holds CONNECTION_STATE payloads in arrival order; the size checks below count them.
        List<Object> states = new ArrayList<>();
        EventBus.getInstance().register((type, data) -> states.add(data), EventType.CONNECTION_STATE);
        Events.onLoginSuccess("player-1", server.start());
        assertTrue(MainLooper.await(() -> states.size() == 1, 5000));

        // idleFor advances the looper's fake clock and runs tasks that fall due within those six
        // seconds, so timed work goes out without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(MainLooper.await(() -> server.received().contains("{}"), 5000));

        SocketManager.getInstance().getConnection().cancel();
        assertTrue(MainLooper.await(() -> SocketManager.getInstance().getConnection() == null, 5000));
        // Delivered to receivers only when the main looper is idled inside the next await.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(MainLooper.await(() -> states.size() == 2, 5000));
        assertEquals(Session.State.hj, states.get(1));
    }
}
