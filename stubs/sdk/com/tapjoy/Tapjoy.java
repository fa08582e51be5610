// Stand-in for the Tapjoy ad SDK: only the version call that MediationSdk logs.
package com.tapjoy;

public class Tapjoy {
    public static String getVersion() {
        // Fixed; the real SDK returns its version.
        return "0.0.0-standin";
    }
}
