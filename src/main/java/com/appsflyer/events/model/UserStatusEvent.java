/*
 * One key and value describing the user's status, both held as text.
 */
package com.appsflyer.events.model;

public class UserStatusEvent extends Event {
    public final String key;
    public final String value;

    public UserStatusEvent(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
