/*
 * The kinds of event that EventBus keys its listener lists by.
 */
package event;

public enum EventType {
    SOCKET_MESSAGE,
    CONNECTION_STATE,
    ITEMS_UPDATED
}
