/*
 * Wraps one ATInterstitial, built from an Activity and a placement key, and passes load, readiness
 * checks and show calls straight to it. The constructor puts one internal listener on the ad. That
 * listener relays every callback to whichever listener was last given to setAdListener, if there
 * is one, so the caller's listener can be set or swapped after construction. Click and show
 * callbacks are also reported to AdEventTracker under the "interstitial" ad type, whether or not a
 * caller listener is set.
 */
package com.anythink;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;

/**
 * ATInterstitial包装类
 */
public class ATInterstitialWrapper {
    private ATInterstitial interstitialAd;
    private ATInterstitialListener mListener;
    /**
     * Activity captured at construction; the no-argument show uses it, while show(Activity)
     * ignores it in favour of its parameter.
     */
    private final Activity activity;

    public boolean isAdReady() {
        return interstitialAd.isAdReady();
    }

    public void load() {
        interstitialAd.load();
    }

    public void show() {
        interstitialAd.show(activity);
    }

    /**
     * Lets the caller show the ad on a different Activity from the one the ad was created with.
     */
    public void show(Activity activity) {
        interstitialAd.show(activity);
    }

    public ATInterstitialWrapper(Activity activity, String key) {
        this.activity = activity;
        interstitialAd = new ATInterstitial(activity, key);
        // Registered only once, here; setAdListener never replaces this relay, it only changes
        // mListener, which each relay method reads when its callback fires.
        interstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                // Callbacks that arrive while no listener is set are dropped, not queued for a
                // listener set later.
                if (mListener != null) {
                    mListener.onInterstitialAdLoaded();
                }
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                if (mListener != null) {
                    mListener.onInterstitialAdLoadFail(adError);
                }
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {
                if (mListener != null) {
                    mListener.onInterstitialAdClicked(entity);
                }
                // Reported after the caller's listener returns, and outside the null check, so the
                // tracker sees the click even with no listener set.
                AdEventTracker.reportAdEvent(AdEventTracker.EVENT_CLICK, "interstitial", entity);

            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {
                if (mListener != null) {
                    mListener.onInterstitialAdShow(entity);
                }
                AdEventTracker.reportAdEvent(AdEventTracker.EVENT_IMPRESSION, "interstitial", entity);
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
                if (mListener != null) {
                    mListener.onInterstitialAdClose(entity);
                }
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {
                if (mListener != null) {
                    mListener.onInterstitialAdVideoStart(entity);
                }
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {
                if (mListener != null) {
                    mListener.onInterstitialAdVideoEnd(entity);
                }
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                if (mListener != null) {
                    mListener.onInterstitialAdVideoError(adError);
                }
            }
        });
    }

    public void setAdListener(ATInterstitialListener listener) {
        mListener = listener;
    }
}
