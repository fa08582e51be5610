// Stand-in for the InMobi ad SDK: only the version call that MediationSdk logs.
package com.inmobi.sdk;

public class InMobiSdk {
    public static String getVersion() {
        // Fixed; the real SDK returns its version.
        return "0.0.0-standin";
    }
}
