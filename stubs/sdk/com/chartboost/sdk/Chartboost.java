// Stand-in for the Chartboost ad SDK: only the version call that MediationSdk logs.
package com.chartboost.sdk;

public class Chartboost {
    public static String getSDKVersion() {
        // Fixed; the real SDK returns its version.
        return "0.0.0-standin";
    }
}
