/*
 * Singleton that forwards rewarded-video, interstitial and banner events to the game, passing the
 * entry string unchanged as the argument. Each method looks up BridgeHolder.getBridge() at call
 * time, so it reaches the latest bridge built. A bridge must therefore exist before the first ad
 * callback arrives.
 */
package com.appsflyer.plugin;

/**
 * Hands each ad callback to the game through the current bridge, under the method's own name.
 */
public class PluginAdCallback {
    private static final PluginAdCallback INSTANCE = new PluginAdCallback();

    public static PluginAdCallback getInstance() {
        return INSTANCE;
    }

    /**
     * The string passed is this method's own name; renaming one without the other changes what the
     * game receives.
     */
    public void onRewardedVideoAdPlayStart(String entry) {
        BridgeHolder.getBridge().callGame("onRewardedVideoAdPlayStart", entry);
    }

    public void onRewardedVideoAdPlayClicked(String entry) {
        BridgeHolder.getBridge().callGame("onRewardedVideoAdPlayClicked", entry);
    }

    public void onRewardedVideoAdClosed(String entry) {
        BridgeHolder.getBridge().callGame("onRewardedVideoAdClosed", entry);
    }

    public void onReward(String entry) {
        BridgeHolder.getBridge().callGame("onReward", entry);
    }

    public void onInterstitialAdShow(String entry) {
        BridgeHolder.getBridge().callGame("onInterstitialAdShow", entry);
    }

    public void onInterstitialAdClicked(String entry) {
        BridgeHolder.getBridge().callGame("onInterstitialAdClicked", entry);
    }

    public void onInterstitialAdClose(String entry) {
        BridgeHolder.getBridge().callGame("onInterstitialAdClose", entry);
    }

    public void onBannerShow(String entry) {
        BridgeHolder.getBridge().callGame("onBannerShow", entry);
    }

    public void onBannerClicked(String entry) {
        BridgeHolder.getBridge().callGame("onBannerClicked", entry);
    }

    public void onBannerClose(String entry) {
        BridgeHolder.getBridge().callGame("onBannerClose", entry);
    }
}
