/*
 * Runs SocketRacer against a local GameServer and against ports where nothing listens. A first
 * race opens every URL at once and hands over the first connection that answers. When every URL
 * fails, the listener receives onAllFailed. A later race on the same racer staggers its URLs on
 * the main looper's clock. setUp clears the static instance so each test starts with a racer that
 * has run no races.
 */
package app.socket.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.analytics.AppEventsHolder;
import gameserver.GameServer;
import okhttp3.Response;
import support.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class SocketRacerTest {

    private final GameServer server = new GameServer("u1", Collections.emptyList(), Collections.emptyList(), Collections.emptyList());
    private String liveUrl;
    private SocketConnection connected;
    /**
     * Counts onAllFailed calls so that a test can tell a single failure from repeated ones.
     */
    private int allFailed;

    private final SocketRacer.Listener listener = new SocketRacer.Listener() {
        @Override
        public void onAllFailed() {
            allFailed++;
        }

        @Override
        public void onConnected(SocketConnection connection, Response response) {
            connected = connection;
        }
    };

    @Before
    public void setUp() throws IOException {
        AppEventsHolder.init(RuntimeEnvironment.getApplication());
        // Nulls the singleton field so that races from earlier tests do not carry over into this
        // one.
        ReflectionHelpers.setStaticField(SocketRacer.class, "instance", null);
        liveUrl = server.start();
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    /** A URL on a port that was opened and closed: nothing answers there. */
    static String deadUrl() throws IOException {
        // Port 0 lets the system pick a free port. Closing the socket at the end of the try block
        // leaves that port with no listener, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return "ws://127.0.0.1:" + socket.getLocalPort();
        }
    }

    @Test
    public void firstRaceOpensAllAtOnceAndHandsOverTheOneThatAnswers() throws Exception {
        SocketRacer.getInstance().connect(new String[]{deadUrl(), liveUrl}, listener);

        assertTrue(MainLooper.await(() -> connected != null, 5000));
        assertEquals(SocketConnection.State.OPEN, connected.getState());
        assertEquals(liveUrl.replace("ws:", "http:") + "/", connected.request().url().toString());
        assertEquals(0, allFailed);
    }

    @Test
    public void allDeadFailsThenTheNextRaceTriesOneUrlAfterAnother() throws Exception {
        SocketRacer.getInstance().connect(new String[]{deadUrl(), deadUrl()}, listener);
        // Both URLs refuse the connection, so exactly one onAllFailed call is expected.
        assertTrue(MainLooper.await(() -> allFailed == 1, 5000));

        // staggered: the live URL, second in line, waits for the main looper's clock
        SocketRacer.getInstance().connect(new String[]{deadUrl(), liveUrl}, listener);
        // While the looper clock stands still, the live URL's attempt has not started, so nothing
        // connects within half a second.
        assertFalse(MainLooper.await(() -> connected != null, 500));

        // Moving the clock on by two seconds releases the delayed attempt. The test only needs the
        // stagger delay to be under two seconds, not an exact value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(MainLooper.await(() -> connected != null, 5000));
        assertEquals(liveUrl.replace("ws:", "http:") + "/", connected.request().url().toString());
        // The count is still 1 because the second race succeeded and reported no new failure.
        assertEquals(1, allFailed);
    }
}
