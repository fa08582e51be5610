// Stand-in for the Unity Ads SDK: only the version call that MediationSdk logs.
package com.unity3d.ads;

public class UnityAds {
    public static String getVersion() {
        // Fixed; the real SDK returns its version.
        return "0.0.0-standin";
    }
}
