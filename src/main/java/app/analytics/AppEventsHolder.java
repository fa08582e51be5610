/*
 * Holds process-wide static analytics state: a Handler bound to the main looper, created when the
 * class loads, plus the Context passed to init and the AppEventsLogger passed to setEventsLogger,
 * each null until set.
 */
package app.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.appevents.AppEventsLogger;

public class AppEventsHolder {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static AppEventsLogger eventsLogger = null;
    private static Context appContext;

    public static Handler getHandler() {
        return mainHandler;
    }

    public static Context getContext() {
        return appContext;
    }

    public static void init(Context context){
        appContext = context;
    }

    public static AppEventsLogger getEventsLogger() {
        return eventsLogger;
    }

    public static void setEventsLogger(AppEventsLogger logger) {
        eventsLogger = logger;
    }
}
