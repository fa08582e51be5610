// Stand-in for the AppLovin ad SDK: only the version call that MediationSdk logs.
package com.applovin.sdk;

public class AppLovinSdk {
    /**
     * Fixed; the real constant holds the SDK version.
     */
    public static final String VERSION = "0.0.0-standin";
}
