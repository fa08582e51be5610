/*
 * Routes the app's ad calls to three format singletons (rewarded, interstitial, banner) and passes
 * their lifecycle events on to the plugin callback singleton. init must run first: it starts the
 * mediation SDK, then gives each format a listener and starts that format's loading. Interstitial
 * shows must pass a configured probability and a minimum gap since the last show, while rewarded
 * and banner calls go straight through.
 */
package com.appsflyer.ad;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.appsflyer.MediationSdk;
import com.appsflyer.plugin.PluginAdCallback;

import java.util.Date;

import store.ConfigStore;

import store.AppStateHolder;

import app.device.AppUtils;

import strings.StringDecoder;

public class AdManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final AdManager INSTANCE = new AdManager();
    private static String TAG = "";
    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * The SDK starts before any format. Each format gets its listener before its own init runs, so
     * callbacks from the first load already find a listener.
     */
    public void init(Activity activity, ViewGroup nativeContainer) {
        MediationSdk.initSdk(activity);
        initRewardedAds(activity);
        initInterstitialAds(activity);
        initBannerAds(activity, nativeContainer);
    }

    /**
     * When no ad is ready, the rewarded singleton also starts a new load before returning false,
     * so polling this refills the ad.
     */
    public boolean hasRewardedVideo(String entry) {
        return AppsFlyerRewarded.getInstance().hasRewardedVideo(entry);
    }

    public void showRewardedVideo(String entry) {
        AppsFlyerRewarded.getInstance().showRewardedVideo(entry);
    }

    public boolean hasInterstitialAd(String entry) {
        return AppsFlyerInterstitial.getInstance().hasInterstitialAd(entry);
    }

    /**
     * Both gates must pass before the interstitial singleton is asked to show. A failing gate logs
     * and returns without showing.
     */
    public void showInterstitialAd(String entry) {

        if (!AppUtils.isHitProbability(ConfigStore.getInstance().getInterstitialProbability())) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Date curDate = new Date();
        long lastShowTime = AppsFlyerInterstitial.getInstance().getLastShowInterstitialTime();
        // Milliseconds since the last recorded interstitial show. The configured interval is
        // scaled by 1000 on the next line, so an interval of 30 blocks shows for 30000 ms: a call
        // 20000 ms after the last show returns early.
        long intervalTime = curDate.getTime() - lastShowTime;
        if (intervalTime < AppStateHolder.getInstance().getInterstitialInterval() * 1000.0F) {
            Log.v(TAG, StringDecoder.decode(new byte[]{},""));
            return;
        }
        AppsFlyerInterstitial.getInstance().showInterstitialAd(entry);
    }

    public void showBannerAd(int pos) {
        AppsFlyerBanner.getInstance().showBannerAd(pos);
    }

    public void hideBannerAd() {
        AppsFlyerBanner.getInstance().hideBannerAd();
    }

    private void initRewardedAds(Activity activity) {
        // Only show, click, close and reward are forwarded. Load success and failure are ignored
        // here.
        AppsFlyerRewarded.getInstance().setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(String entry) {

            }

            @Override
            public void onAdLoadFailed(String entry) {

            }

            @Override
            public void onAdShow(String entry) {
                PluginAdCallback.getInstance().onRewardedVideoAdPlayStart(entry);
            }

            @Override
            public void onAdClicked(String entry) {
                PluginAdCallback.getInstance().onRewardedVideoAdPlayClicked(entry);
            }

            @Override
            public void onAdClosed(String entry) {
                PluginAdCallback.getInstance().onRewardedVideoAdClosed(entry);
                // A rewarded close also calls updateShowAdTime on the interstitial singleton,
                // which ties interstitial pacing to rewarded ads as well.
                AppsFlyerInterstitial.getInstance().updateShowAdTime();
            }

            @Override
            public void onAdRewarded(String entry) {
                PluginAdCallback.getInstance().onReward(entry);
            }
        }).init(activity);
    }

    private void initInterstitialAds(Activity activity) {
        // Interstitials map to their own plugin callbacks. They give no reward, so onAdRewarded
        // stays empty.
        AppsFlyerInterstitial.getInstance().setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(String entry) {

            }

            @Override
            public void onAdLoadFailed(String entry) {

            }

            @Override
            public void onAdShow(String entry) {
                PluginAdCallback.getInstance().onInterstitialAdShow(entry);
            }

            @Override
            public void onAdClicked(String entry) {
                PluginAdCallback.getInstance().onInterstitialAdClicked(entry);
            }

            @Override
            public void onAdClosed(String entry) {
                PluginAdCallback.getInstance().onInterstitialAdClose(entry);
            }

            @Override
            public void onAdRewarded(String entry) {

            }
        }).init(activity);
    }

    private void initBannerAds(Activity activity, ViewGroup nativeContainer) {
        // Unlike the other two formats, banner init also receives the container the banner is
        // placed in.
        AppsFlyerBanner.getInstance().setAdListener(new AdListener() {

            @Override
            public void onAdLoaded(String entry) {

            }

            @Override
            public void onAdLoadFailed(String entry) {

            }

            @Override
            public void onAdShow(String entry) {
                PluginAdCallback.getInstance().onBannerShow(entry);
            }

            @Override
            public void onAdClicked(String entry) {
                PluginAdCallback.getInstance().onBannerClicked(entry);
            }

            @Override
            public void onAdClosed(String entry) {
                PluginAdCallback.getInstance().onBannerClose(entry);
            }

            @Override
            public void onAdRewarded(String entry) {

            }
        }).init(activity, nativeContainer);


    }

}
