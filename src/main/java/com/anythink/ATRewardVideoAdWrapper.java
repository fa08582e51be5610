/*
 * Wraps a rewarded video ad the same way. The constructor builds an ATRewardVideoAd for the
 * Activity and key and installs one relay listener that forwards each callback to the current
 * mListener when it is non-null. Play start is reported to AdEventTracker as an impression and a
 * play click as a click, both under the "video" ad type, which the tracker turns into
 * "rewarded_video" for its extra impression event. load, isAdReady and both show overloads
 * delegate straight to the ad.
 */
package com.anythink;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

/**
 * ATRewardVideoAd包装类
 */
public class ATRewardVideoAdWrapper {
    private ATRewardVideoAd videoAd;
    private ATRewardVideoListener mListener;
    private final Activity activity;

    public ATRewardVideoAdWrapper(Activity ac, String key) {
        this.activity = ac;
        videoAd = new ATRewardVideoAd(ac, key);
        videoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // mListener is read at each callback, so a listener set after load still receives
                // later events such as onReward.
                if (mListener != null)
                    mListener.onRewardedVideoAdLoaded();
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                if (mListener != null)
                    mListener.onRewardedVideoAdFailed(adError);
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                if (mListener != null)
                    mListener.onRewardedVideoAdPlayStart(entity);
                // The if above has no braces, so only the forwarding call is conditional; this
                // tracking line runs even when no caller listener is set.
                AdEventTracker.reportAdEvent(AdEventTracker.EVENT_IMPRESSION, "video", entity);

            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                if (mListener != null)
                    mListener.onRewardedVideoAdPlayEnd(entity);
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                if (mListener != null)
                    mListener.onRewardedVideoAdPlayFailed(adError, entity);
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                if (mListener != null)
                    mListener.onRewardedVideoAdClosed(entity);
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                if (mListener != null)
                    mListener.onRewardedVideoAdPlayClicked(entity);

                // Same pattern as play start: only the forwarding call depends on the null check,
                // so the click is tracked in every case.
                AdEventTracker.reportAdEvent(AdEventTracker.EVENT_CLICK, "video", entity);
            }

            @Override
            public void onReward(ATAdInfo entity) {
                if (mListener != null)
                    mListener.onReward(entity);
            }
        });
    }

    public void setAdListener(ATRewardVideoListener listener) {
        mListener = listener;
    }

    public boolean isAdReady() {
        return videoAd.isAdReady();
    }

    /**
     * Shows on the Activity given to the constructor.
     */
    public void show() {
        videoAd.show(activity);
    }

    public void show(Activity activity) {
        videoAd.show(activity);
    }

    public void load() {
        videoAd.load();
    }

}
