// Stand-in for the AdColony ad SDK: only the version call that MediationSdk logs.
package com.adcolony.sdk;

public class AdColony {
    public static String getSDKVersion() {
        // Fixed text; the real SDK returns its own version.
        return "0.0.0-standin";
    }
}
