/*
 * Named user event carrying one int value, queued in EventReport like any other Event.
 */
package com.appsflyer.events.model;

public class UserEvent extends Event {
    public final String eventName;
    public final int eventValue;

    public UserEvent(String eventName, int eventValue) {
        this.eventName = eventName;
        this.eventValue = eventValue;
    }
}
