/*
 * One eagerly made instance whose public fields the host writes directly, as
 * ExampleActivity.onCreate does; nothing here clears them when the activity ends.
 */
package com.appsflyer.plugin;

import android.app.Activity;

/**
 * What the host tells the SDK about the game: its activity, and whether the game is ready to hear calls.
 */
public class AppsFlyerPluginCore {
    private static final AppsFlyerPluginCore INSTANCE = new AppsFlyerPluginCore();

    public Activity activity;
    public boolean gameInitSuccess;

    public static AppsFlyerPluginCore getInstance() {
        return INSTANCE;
    }
}
