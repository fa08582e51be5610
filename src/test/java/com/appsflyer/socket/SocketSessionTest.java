/*
 * Exercises SocketSession and SocketManager directly, without GameSdk.init. A GameServer for uid-7
 * with two in-app products and one subscription sends its config frame on connect. The test checks
 * that ITEMS_UPDATED is posted before the connection state. It also checks that the account, pay
 * config and item stores hold the frame's values, and that SocketSender sends only once a
 * connection is open.
 */
package com.appsflyer.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.analytics.AppEventsHolder;
import app.model.CounterRequest;
import app.net.model.PurchaseResponse;
import event.EventBus;
import event.EventListener;
import event.EventType;
import gameserver.GameServer;
import store.AccountStore;
import store.AppStateHolder;
import store.ConfigStore;
import support.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class SocketSessionTest {

    /**
     * The server puts in-app ids under productList.recommended and subscription ids under
     * productList.products, which the index checks below rely on.
     */
    private final GameServer server = new GameServer("uid-7", Arrays.asList("coins_100", "coins_500"),
            Collections.singletonList("vip_month"), Collections.singletonList("vip_month"));
    private final List<Object> posted = new ArrayList<>();

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void configFrameFillsTheStoresThenTheSessionIsReadyAndRequestsGoOut() throws Exception {
        AppEventsHolder.init(RuntimeEnvironment.getApplication());
        SocketSession.getInstance().init();
        // Stores the type for ITEMS_UPDATED but the payload for CONNECTION_STATE, so the whole
        // sequence can be compared in one assertion.
        EventListener recorder = (type, data) -> posted.add(type == EventType.ITEMS_UPDATED ? type : data);
        EventBus.getInstance().register(recorder, EventType.ITEMS_UPDATED);
        EventBus.getInstance().register(recorder, EventType.CONNECTION_STATE);
        CounterRequest request = new CounterRequest();
        request.data.label = "order-42";

        // No socket has been opened yet, and send is expected to report false here rather than
        // queue the request.
        assertFalse(SocketSender.getInstance().send(request));

        SocketManager.getInstance().connect(new String[]{server.start()});
        assertTrue(MainLooper.await(() -> posted.size() == 2, 5000));

        assertEquals(Arrays.asList(EventType.ITEMS_UPDATED, Session.State.hj), posted);
        assertEquals("uid-7", AccountStore.getInstance().getAccount().uid);
        PurchaseResponse.ProductList products = AppStateHolder.getInstance().getState().payConfig.productList;
        // Index 1 is coins_500, the second in-app id given to the server.
        assertEquals("coins_500", products.recommended.get(1).product_id);
        assertEquals("vip_month", products.products.get(0).product_id);
        assertEquals("vip_month", ConfigStore.getInstance().itemResponse.items.get(0).id);
        assertTrue(ConfigStore.getInstance().itemResponse.items.get(0).isValid());

        assertTrue(SocketSender.getInstance().send(request));
        // The frame count stays at one: the config exchange adds nothing to received(), only
        // frames sent by the client do.
        assertTrue(MainLooper.await(() -> server.received().size() == 1, 5000));
        assertTrue(server.received().get(0).contains("order-42"));
    }
}
