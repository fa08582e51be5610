/*
 * Drives the login path against a local GameServer. The SDK is initialised and a recorder on the
 * shared EventBus collects CONNECTION_STATE payloads. The login callback is then fired with the
 * server's URL, and the main looper is idled until the first state arrives. The test then checks
 * that state, the account held by AccountStore and the open socket connection.
 */
package com.appsflyer.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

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
import store.AccountStore;
import support.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class GameSdkSessionTest {

    private final GameServer server = new GameServer("player-1", Collections.singletonList("coins_100"),
            Collections.emptyList(), Collections.emptyList());

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void loginAfterInitConnectsToTheGameServerAndEndsInAReadySession() throws Exception {
        GameSdk.init((Application) RuntimeEnvironment.getApplication(), true);
        List<Object> states = new ArrayList<>();
        // Registered before the login call so that the first state posted is not missed.
        EventBus.getInstance().register((type, data) -> states.add(data), EventType.CONNECTION_STATE);

        Events.onLoginSuccess("player-1", server.start() + "/");

        // Work posted to the main looper runs only while MainLooper.await idles it, so nothing is
        // seen before this call.
        assertTrue(MainLooper.await(() -> !states.isEmpty(), 5000));
        assertEquals(Session.State.hj, states.get(0));
        assertEquals("player-1", AccountStore.getInstance().getAccount().uid);
        assertNotNull(SocketManager.getInstance().getConnection());
    }
}
