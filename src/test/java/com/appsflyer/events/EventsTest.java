/*
 * Tests the static Events entry point, which reports through an EventReport that init creates.
 * setUp nulls that static field so each test starts uninitialised. It also queues one 200 answer
 * so that exactly one POST succeeds. The tests cover calls made before init, events held until a
 * uid, a URL prefix and a network signal are all present, and the values that onLoginSuccess
 * stores.
 */
package com.appsflyer.events;

import static com.appsflyer.events.EventReportTest.event;
import static com.appsflyer.events.EventReportTest.takeEvents;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.util.Collections;

import app.device.AppUtils;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    private final MockWebServer server = new MockWebServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Without this, the EventReport from an earlier test would survive, and the before-init
        // case could not be reproduced.
        ReflectionHelpers.setStaticField(Events.class, "eventReport", null);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        server.enqueue(new MockResponse());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void storeServerUrl() {
        AppUtils.putAndCommitKey(app, "KEY_URL_PREFIX", server.url("/events").toString());
    }

    @Test
    public void beforeInitEachCallLogsAnErrorAndSendsNothing() throws Exception {
        AppUtils.putAndCommitKey(app, "KEY_UID", "u1");
        storeServerUrl();
        // Even with a uid and URL already stored, calls made before init are only logged and are
        // not queued.
        Events.log("early", Collections.<String, Object>singletonMap("k", 1));
        Events.logAd("topon", "video", "unit", "", "impression", 0.5);

        long errors = ShadowLog.getLogsForTag("appsflyer_events").stream()
                .filter(item -> item.type == Log.ERROR && item.msg.equals("Please call init first!")).count();
        // One error line for each of the two calls made before init.
        assertEquals(2, errors);

        Events.init(app);
        Events.logUserStatus("vip", "1");
        // This POST carries only the event logged after init; the two earlier calls left nothing
        // behind.
        JsonArray events = takeEvents(server, "u1");
        assertEquals(1, events.size());
        assertEquals("vip", event(events, 0).get("key").getAsString());
    }

    @Test
    public void heldEventsGoOutWhenTheNetworkComesBack() throws Exception {
        Events.init(app);
        // These events are logged before the uid and URL are stored, so all of them are held until
        // onNetworkConnected.
        Events.logAd("topon", "video", "unit", "", "click", 0.5f);
        Events.logAd("topon", "video", "unit", "", "impression", 0.5f);
        Events.logAd("topon", "video", "unit", "", "click", 0.5);
        // The JSON text is parsed into a props object, so level stays a number and hero stays a
        // string.
        Events.logNormalForJson("level_up", "{\"level\":3,\"hero\":\"knight\"}");
        AppUtils.putAndCommitKey(app, "KEY_UID", "u1");
        storeServerUrl();
        // With the uid and prefix now stored, the network signal sends everything that was held in
        // one POST.
        Events.onNetworkConnected();

        // the float logAd drops clicks, the double one keeps them
        JsonArray events = takeEvents(server, "u1");
        assertEquals(3, events.size());
        assertEquals("impression", event(events, 0).get("event").getAsString());
        // 0.5 is exact in binary, so the float-path value compares equal with a tolerance of zero.
        assertEquals(0.5, event(events, 0).get("revenue").getAsDouble(), 0);
        assertEquals("click", event(events, 1).get("event").getAsString());
        assertEquals("NORMAL", events.get(2).getAsJsonObject().get("type").getAsString());
        assertEquals("level_up", event(events, 2).get("event").getAsString());
        assertEquals(3, event(events, 2).getAsJsonObject("props").get("level").getAsInt());
        assertEquals("knight", event(events, 2).getAsJsonObject("props").get("hero").getAsString());
    }

    @Test
    public void loginStoresUidAndWsUrlAndTheRefusedPrefixKeepsEventsHeld() throws Exception {
        Events.init(app);
        Events.logUserEvent("level", 2);
        Events.onLoginSuccess("u9", "ws://127.0.0.1:9/");
        // Idling lets any login work posted to the main looper finish before the stored values are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("u9", SDKUtils.getUid());
        assertEquals("ws://127.0.0.1:9", AppUtils.getByKey(app, "KEY_WSS_URL", null));

        storeServerUrl();
        Events.onNetworkConnected();
        JsonArray events = takeEvents(server, "u9");
        assertEquals(1, events.size());
        // The level event logged before login stayed held until the prefix was stored, and it goes
        // out under the uid u9 set at login.
        assertEquals("level", event(events, 0).get("eventName").getAsString());
    }
}
