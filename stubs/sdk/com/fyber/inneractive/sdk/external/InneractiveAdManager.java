// Stand-in for the Fyber (Inneractive) ad SDK: only the version call that MediationSdk logs.
package com.fyber.inneractive.sdk.external;

public class InneractiveAdManager {
    public static String getVersion() {
        // Fixed; the real call returns its version.
        return "0.0.0-standin";
    }
}
