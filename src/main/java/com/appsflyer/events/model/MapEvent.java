/*
 * Named event whose properties are a free-form map, which Gson writes as a JSON object.
 */
package com.appsflyer.events.model;

import java.util.Map;

public class MapEvent extends Event {
    public final String event;
    public final Map<String, Object> props;

    public MapEvent(String event, Map<String, Object> props) {
        this.event = event;
        this.props = props;
    }
}
