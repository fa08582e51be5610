/*
 * Tests EventReport against a MockWebServer on the loopback address. Events are held in memory
 * until both an upload URL prefix and a uid are stored. They are then sent together in one POST
 * whose body carries the uid and an events array of type and event entries. A 500 answer keeps the
 * events for a later try, while a 2xx answer drops them. EventsTest reuses the static helpers
 * takeEvents and event.
 */
package com.appsflyer.events;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.appsflyer.events.model.StringEvent;
import com.appsflyer.events.model.UserEvent;
import com.appsflyer.events.model.UserStatusEvent;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import app.analytics.AppEventsHolder;
import app.device.AppUtils;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class EventReportTest {
    private final MockWebServer server = new MockWebServer();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        AppEventsHolder.init(app);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    static JsonArray takeEvents(MockWebServer server, String uid) throws InterruptedException {
        // takeRequest returns null once the five seconds pass, so a missing POST fails on the next
        // line with a NullPointerException instead of hanging.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        // Parses the whole body as one JSON object and checks its uid on every call.
        JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        assertEquals(uid, body.get("uid").getAsString());
        return body.getAsJsonArray("events");
    }

    static JsonObject event(JsonArray events, int i) {
        // Returns the inner event object of entry i, without its type wrapper.
        return events.get(i).getAsJsonObject().getAsJsonObject("event");
    }

    @Test
    public void eventsAreHeldUntilUrlAndUidAreStoredThenGoInOnePost() throws Exception {
        server.enqueue(new MockResponse());
        EventReport report = new EventReport();
        // Neither a URL nor a uid is stored yet, so this event is held in memory.
        report.report("USER_EVENT", new UserEvent("level", 3));
        AppUtils.putAndCommitKey(app, "KEY_URL_PREFIX", server.url("/events").toString());
        report.report("USER_STATUS", new UserStatusEvent("vip", "1"));
        AppUtils.putAndCommitKey(app, "KEY_UID", "u1");
        // Once both keys are stored, onUserLogin sends both held events in one POST, in the order
        // they were reported.
        report.onUserLogin();

        JsonArray events = takeEvents(server, "u1");
        assertEquals(2, events.size());
        assertEquals("USER_EVENT", events.get(0).getAsJsonObject().get("type").getAsString());
        assertEquals(3, event(events, 0).get("eventValue").getAsInt());
        assertEquals("vip", event(events, 1).get("key").getAsString());
    }

    @Test
    public void answerOf500KeepsEventsForTheNextTry() throws Exception {
        // Answers are served in order: the first POST gets 500, then the retry and the later new
        // event each get 200.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        AppUtils.putAndCommitKey(app, "KEY_URL_PREFIX", server.url("/events").toString());
        AppUtils.putAndCommitKey(app, "KEY_UID", "u1");
        EventReport report = new EventReport();
        report.report("NORMAL", new StringEvent("a", "x"));
        assertEquals("a", event(takeEvents(server, "u1"), 0).get("event").getAsString());

        long deadline = System.currentTimeMillis() + 5000;
        // Each call may start a retry. Looping until a second request arrives keeps the test
        // independent of when the failed answer is processed, and the loop gives up after five
        // seconds.
        while (server.getRequestCount() < 2 && System.currentTimeMillis() < deadline) {
            report.onNetworkConnected();
            Thread.sleep(20);
        }
        JsonArray retried = takeEvents(server, "u1");
        // The retry sends the held event exactly once and nothing else.
        assertEquals(1, retried.size());
        assertEquals("a", event(retried, 0).get("event").getAsString());

        // the 2xx dropped it: the next POST carries only the new event
        report.report("NORMAL", new StringEvent("b", "y"));
        JsonArray next = takeEvents(server, "u1");
        assertEquals(1, next.size());
        assertEquals("b", event(next, 0).get("event").getAsString());
    }
}
