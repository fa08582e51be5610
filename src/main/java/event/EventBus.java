/*
 * Delivers posted events to the listeners registered for each event type, running every delivery
 * on the main looper's thread. register and post lock the same instance. post copies the current
 * list while holding that lock and hands the copy to the Handler. A listener registered after a
 * post therefore does not receive that post's event.
 */
package event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Hands each posted event to the listeners of its type, on the main looper.
 */
public class EventBus {
    private static final EventBus INSTANCE = new EventBus();

    private final Map<EventType, List<EventListener>> listeners = new EnumMap<>(EventType.class);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void init() {
    }

    /**
     * Registering the same listener twice adds it twice, so it is then called twice for each
     * event.
     */
    public synchronized void register(EventListener listener, EventType type) {
        List<EventListener> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(type, list);
        }
        list.add(listener);
    }

    public void post(final EventType type, final Object data) {
        final List<EventListener> targets;
        synchronized (this) {
            List<EventListener> list = listeners.get(type);
            // Iterating the copy keeps a register call made during delivery from disturbing the
            // loop. A type with no listeners still queues a runnable that does nothing.
            targets = list == null ? new ArrayList<EventListener>() : new ArrayList<>(list);
        }
        // Listeners run later on the main thread, never inside the post call.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : targets) {
                    listener.onEvent(type, data);
                }
            }
        });
    }
}
