/*
 * Logs a player in against a local GameServer and waits for a connection-state event on the
 * EventBus. It then sends a purchase and a consumption through BillingManager and checks that the
 * server received each one as the expected JSON frame.
 */
package billing;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.appsflyer.GameSdk;
import com.appsflyer.events.Events;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import event.EventBus;
import event.EventType;
import gameserver.GameServer;
import support.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class BillingPurchaseTest {

    private final GameServer server = new GameServer("player-1", emptyList(), emptyList(), emptyList());

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void aPurchaseAndItsConsumptionReachTheGameServer() throws Exception {
        GameSdk.init((Application) RuntimeEnvironment.getApplication(), true);
        List<Object> states = new ArrayList<>();
        // Any CONNECTION_STATE event counts as ready. Waiting for one keeps the billing calls from
        // running before the socket is set up.
        EventBus.getInstance().register((type, data) -> states.add(data), EventType.CONNECTION_STATE);
        Events.onLoginSuccess("player-1", server.start() + "/");
        assertTrue(MainLooper.await(() -> !states.isEmpty(), 5000));

        BillingManager.getInstance().onBillingIapPurchased("store-app", "receipt-1");
        BillingManager.getInstance().consumeBillingIapPurchase("order-1");

        // containsAll ignores order and any extra frames. The packageName does not come from the
        // call's arguments; it is supplied on the device side.
        assertTrue(MainLooper.await(() -> server.received().containsAll(asList(
                "{\"data\":{\"appName\":\"store-app\",\"signature\":\"receipt-1\",\"packageName\":\"com.example.game\"}}",
                "{\"data\":{\"label\":\"order-1\"}}")), 5000));
    }
}
