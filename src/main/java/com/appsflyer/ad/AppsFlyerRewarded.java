/*
 * Wraps one rewarded-video unit: it loads the ad, reports whether it is ready, shows it, and turns
 * the ad library's callbacks into AdListener calls tagged with the entry of the last show.
 * setUnitId and setAdListener must be called before init. While no ad is ready, a handler task
 * checks again every 8 seconds and triggers another load. This loop stops when playback starts and
 * restarts after the ad closes.
 */
package com.appsflyer.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.ATRewardVideoAdWrapper;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

import app.analytics.AppEventsHolder;

public class AppsFlyerRewarded {
    private static final String TAG = "AppsFlyerRewarded";
    private static AppsFlyerRewarded INSTANCE = new AppsFlyerRewarded();
    private ATRewardVideoAdWrapper videoAd;
    private Activity activity;
    /**
     * Static and shared by both show overloads. It is set just before each show, so every callback
     * from that playback reports the caller's entry; before any show it is empty.
     */
    public static String videoEntry = "";
    private String unitId = "";
    private AdListener adListener = null;

    private AppsFlyerRewarded() {
    }

    public static AppsFlyerRewarded getInstance() {
        return INSTANCE;
    }

    public AppsFlyerRewarded init(Activity activity) {
        // If the unit id is empty or the literal "null", videoAd is never created, so
        // hasRewardedVideo keeps returning false and show calls do nothing.
        if(TextUtils.isEmpty(unitId)) {
            Log.e(TAG,"unit is is empty");
            return this;
        }
        if(TextUtils.equals(unitId,"null")) {
            Log.e(TAG,"unit is is null");
            return this;
        }
        this.activity = activity;
        videoAd = new ATRewardVideoAdWrapper(activity, unitId);
        videoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                if(adListener != null) {
                    adListener.onAdLoaded(videoEntry);
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Log.e(TAG,"onRewardedVideoAdFailed"+" "+adError.printStackTrace());
                if(adListener != null) {
                    adListener.onAdLoadFailed(videoEntry);
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                // Polling is paused during playback so it does not trigger loads until the ad
                // closes.
                stopLoopLoadAd();
                if(adListener != null) {
                    adListener.onAdShow(videoEntry);
                }
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                // After a close the next ad loads at once and the retry loop restarts.
                if(videoAd != null) {
                    videoAd.load();
                    startLoopLoadAd();
                }
                if(adListener != null) {
                    adListener.onAdClosed(videoEntry);
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                if(adListener != null) {
                    adListener.onAdClicked(videoEntry);
                }
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                if(adListener != null) {
                    adListener.onAdRewarded(videoEntry);
                }
            }
        });
        videoAd.load();
        startLoopLoadAd();
        return this;
    }

    /**
     * Returns true only when the ad is ready; otherwise it starts a load as a side effect and
     * returns false. entry is not used.
     */
    public boolean hasRewardedVideo(String entry) {
        if(videoAd == null) {
            return false;
        }
        if (videoAd.isAdReady()) {
            return true;
        }
        videoAd.load();
        return false;
    }

    public void showRewardedVideo(String entry) {
        if (hasRewardedVideo(entry)) {
            AppsFlyerRewarded.videoEntry = entry;
            videoAd.show(activity);
        }
    }

    /**
     * Same as the other overload, but shows on the given activity instead of the one saved by
     * init.
     */
    public void showRewardedVideo(Activity activity, String videoEntry) {
        if (hasRewardedVideo(videoEntry)) {
            AppsFlyerRewarded.videoEntry = videoEntry;
            videoAd.show(activity);
        }
    }

    public AppsFlyerRewarded setAdListener(AdListener adListener) {
        this.adListener = adListener;
        return this;
    }

    public AppsFlyerRewarded setUnitId(String unitId) {
        this.unitId = unitId;
        return this;
    }

    /**
     * Re-posts itself every 8 seconds until hasRewardedVideo returns true. Each check that finds
     * no ready ad also calls load.
     */
    private final Runnable loadAdRunnable = new Runnable() {
        @Override
        public void run() {
            if (!hasRewardedVideo("")) {
                startLoopLoadAd();
            }
        }
    };

    private void startLoopLoadAd(){
        // Each call posts another copy with an 8000 ms delay. removeCallbacks in stopLoopLoadAd
        // drops every pending copy of this runnable.
        AppEventsHolder.getHandler().postDelayed(loadAdRunnable,1000 * 8);
    }

    private void stopLoopLoadAd(){
        AppEventsHolder.getHandler().removeCallbacks(loadAdRunnable);
    }
}
