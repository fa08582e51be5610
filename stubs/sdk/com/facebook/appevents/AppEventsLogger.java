// Stand-in for Facebook's app events logger: logs each event it is given.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        // Only logs locally; the real logger uploads events.
        Log.i(TAG, eventName + " " + parameters);
    }
}
