// Stand-in for the TopOn (AnyThink) mediation SDK's entry point: keeps the app id, key and custom map, and logs them.
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class ATSDK {
    private static final String TAG = "ATSDK";

    /**
     * Only logs; the real init starts the SDK with these credentials.
     */
    public static void init(Context context, String appId, String appKey) {
        Log.i(TAG, "init appId=" + appId + " appKey=" + appKey);
    }

    public static void initCustomMap(Map<String, Object> customMap) {
        Log.i(TAG, "initCustomMap " + customMap);
    }

    public static void setNetworkLogDebug(boolean debug) {
        Log.i(TAG, "setNetworkLogDebug " + debug);
    }

    public static void integrationChecking(Context context) {
        Log.i(TAG, "integrationChecking " + context.getPackageName());
    }

    public static String getSDKVersionName() {
        return "0.0.0-standin";
    }
}
