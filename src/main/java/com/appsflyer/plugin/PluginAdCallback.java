package com.appsflyer.plugin;

/**
 * Hands each ad callback to the game through the current bridge, under the method's own name.
 */
public class PluginAdCallback {
    private static final PluginAdCallback INSTANCE = new PluginAdCallback();

    public static PluginAdCallback getInstance() {
        return INSTANCE;
    }

    public void onRewardedVideoAdPlayStart(String entry) {
        q_f_2.X().w_f("onRewardedVideoAdPlayStart", entry);
    }

    public void onRewardedVideoAdPlayClicked(String entry) {
        q_f_2.X().w_f("onRewardedVideoAdPlayClicked", entry);
    }

    public void onRewardedVideoAdClosed(String entry) {
        q_f_2.X().w_f("onRewardedVideoAdClosed", entry);
    }

    public void onReward(String entry) {
        q_f_2.X().w_f("onReward", entry);
    }

    public void onInterstitialAdShow(String entry) {
        q_f_2.X().w_f("onInterstitialAdShow", entry);
    }

    public void onInterstitialAdClicked(String entry) {
        q_f_2.X().w_f("onInterstitialAdClicked", entry);
    }

    public void onInterstitialAdClose(String entry) {
        q_f_2.X().w_f("onInterstitialAdClose", entry);
    }

    public void onBannerShow(String entry) {
        q_f_2.X().w_f("onBannerShow", entry);
    }

    public void onBannerClicked(String entry) {
        q_f_2.X().w_f("onBannerClicked", entry);
    }

    public void onBannerClose(String entry) {
        q_f_2.X().w_f("onBannerClose", entry);
    }
}
