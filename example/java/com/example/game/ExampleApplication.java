/*
 * Starts GameSdk once per process in Application.onCreate, before any activity is created, passing
 * true as its second argument.
 */
package com.example.game;

import android.app.Application;

import com.appsflyer.GameSdk;

/**
 * The game's app: starts the SDK, which reads its settings from the manifest's meta-data.
 */
public class ExampleApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        GameSdk.init(this, true);
    }
}
