/*
 * Polls a condition in real time while draining the Robolectric main looper's queue, so tests can
 * wait for work that other threads post to the main thread.
 */
package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

public class MainLooper {

    /** Idles the main looper until the condition holds (true) or the time is up (false). */
    public static boolean await(BooleanSupplier condition, long millis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            // The pause gives other threads time to post before the next pass.
            Thread.sleep(20);
        }
        return false;
    }
}
