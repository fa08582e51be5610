/*
 * Gives other code the stored uid from preferences, returning null before any login has stored
 * one.
 */
package com.appsflyer.events;

import app.analytics.AppEventsHolder;
import app.device.AppUtils;

public class SDKUtils {

    /**
     * The uid that Events.onLoginSuccess stored.
     */
    public static String getUid() {
        return AppUtils.getByKey(AppEventsHolder.getContext(), "KEY_UID", null);
    }
}
