package billing;

import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.appsflyer.GameSdk;
import com.appsflyer.events.Events;
import com.appsflyer.plugin.EngineBridge;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gameserver.GameServer;
import store.ConfigStore;
import support.MainLooper;

/**
 * Logs in against a GameServer configured with one in-app item id and one subscription id. It
 * checks the four billing lists that the engine bridge then passes to the game. Each list is a
 * JSON array, and the item details carry empty strings for price, originalPrice and type. The
 * subscription's expiry is the stored expireSeconds converted to milliseconds.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingSessionTest {

    private final GameServer server = new GameServer("player-1", singletonList("coins_100"),
            singletonList("vip_month"), singletonList("vip_month"));

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void sessionConfigReachesTheBridgeAsDetailsAndSubscriptions() throws Exception {
        Map<String, String> toGame = new HashMap<>();
        // No reference to this bridge is kept, so the test relies on the constructor making it
        // reachable to the billing code. callGame records the last arguments sent under each
        // method name.
        new EngineBridge() {
            @Override
            protected void callGame(String jsApiName, String args) {
                toGame.put(jsApiName, args);
            }
        };
        GameSdk.init((Application) RuntimeEnvironment.getApplication(), true);
        BillingManager.getInstance().initBilling(Robolectric.buildActivity(Activity.class).setup().get());
        assertTrue(BillingManager.getInstance().isBillingInitSuccess());

        Events.onLoginSuccess("player-1", server.start() + "/");

        // Because toGame is a map, a repeated call under one name overwrites the earlier entry. A
        // size of 4 therefore means four different method names have arrived.
        assertTrue(MainLooper.await(() -> toGame.size() == 4, 5000));
        assertEquals("[{\"id\":\"coins_100\",\"price\":\"\",\"originalPrice\":\"\",\"type\":\"\"}]",
                toGame.get("onBillingIapItemDetails"));
        assertEquals("[{\"id\":\"vip_month\",\"price\":\"\",\"originalPrice\":\"\",\"type\":\"\"}]",
                toGame.get("onBillingSubscribeItemDetails"));
        // Derived from the stored item rather than fixed in the test. For example, 2592000 seconds
        // gives 2592000000 ms, and the 1000L keeps the multiplication in long.
        long expireTime = ConfigStore.getInstance().itemResponse.items.get(0).expireSeconds * 1000L;
        assertEquals("[{\"id\":\"vip_month\",\"expireTime\":" + expireTime + "}]",
                toGame.get("onBillingSubscribeUpdated"));
        // There are no unconsumed purchases, so that list arrives as an empty JSON array.
        assertEquals("[]", toGame.get("onBillingIapUnconsumedItemUpdated"));
    }
}
