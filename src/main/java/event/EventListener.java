/*
 * Callback that EventBus invokes on the main looper with the event's type and its data.
 */
package event;

public interface EventListener {
    void onEvent(EventType event, Object data);
}
