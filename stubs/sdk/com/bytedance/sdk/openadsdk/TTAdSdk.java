// Stand-in for the Pangle (ByteDance) ad SDK: only the version call that MediationSdk logs.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    public static AdManager getAdManager() {
        return new AdManager();
    }

    public static class AdManager {
        public String getSDKVersion() {
            // Fixed; the real manager returns its version.
            return "0.0.0-standin";
        }
    }
}
