/*
 * Robolectric test that builds ExampleActivity, starts a GameServer with one player and its
 * product lists, and logs in with the server's URL. It then asks for the three ad kinds and pumps
 * the main looper until CONNECTION_STATE reports Session.State.hj or ten seconds pass. The flag
 * set by the EventBus listener is checked only at the end, so the server is always shut down
 * before the test fails.
 */
package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.appsflyer.ad.AdManager;
import com.appsflyer.events.Events;
import com.appsflyer.socket.Session;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import event.EventBus;
import event.EventType;
import gameserver.GameServer;

/**
 * The example run (mvn -Pexample test): Robolectric hosts the app, the game plays one short session against the
 * game-server stand-in. What reaches the game through the bridge and what the server receives is printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class ExampleGame {
    /**
     * A one-element array so the lambda registered below can set it; a plain local would have to
     * be effectively final.
     */
    private final boolean[] ready = new boolean[1];

    @Test
    public void play() throws Exception {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();

        GameServer server = new GameServer("player-1", Arrays.asList("gems_100", "gems_500"),
                Collections.<String>emptyList(), Collections.singletonList("vip_month"));
        String url = server.start();
        // The |= keeps the flag true once any CONNECTION_STATE event carried hj; later events
        // cannot clear it.
        EventBus.getInstance().register((event, data) -> ready[0] |= data == Session.State.hj, EventType.CONNECTION_STATE);
        Events.onLoginSuccess("player-1", url);

        shadowOf(Looper.getMainLooper()).idle();
        AdManager.getInstance().showRewardedVideo("level_end");
        AdManager.getInstance().showInterstitialAd("level_start");
        AdManager.getInstance().showBannerAd(0);

        // Ten-second wall-clock budget: idle() runs main-looper posts such as SocketConnection
        // callbacks, while Thread.sleep gives the server's threads time to answer.
        long deadline = System.currentTimeMillis() + 10000;
        while (!ready[0] && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println(ready[0] ? "session ready" : "session not ready");
        // one heartbeat to the server
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Thread.sleep(500);
        server.shutdown();
        if (!ready[0]) {
            throw new AssertionError("the session did not get ready");
        }
    }
}
