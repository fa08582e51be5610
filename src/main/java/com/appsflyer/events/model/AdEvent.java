/*
 * Immutable record of one ad event: the ad SDK, screen, position, ad type, event name and a double
 * revenue. Because it extends Event, it can be queued in EventReport like any other event.
 */
package com.appsflyer.events.model;

public class AdEvent extends Event {
    public final String sdk;
    public final String screenName;
    public final String position;
    public final String type;
    public final String event;
    public final double revenue;

    public AdEvent(String sdk, String screenName, String position, String type, String event, double revenue) {
        this.sdk = sdk;
        this.screenName = screenName;
        this.position = position;
        this.type = type;
        this.event = event;
        this.revenue = revenue;
    }
}
