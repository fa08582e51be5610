/*
 * Named event whose properties arrive already as one string, sent as a JSON string value.
 */
package com.appsflyer.events.model;

public class StringEvent extends Event {
    public final String event;
    public final String props;

    public StringEvent(String event, String props) {
        this.event = event;
        this.props = props;
    }
}
