/*
 * A singleton wrapper around an ATInterstitialWrapper for one placement. init builds the wrapper
 * for the configured unit id, sends its events to an optional AdListener tagged with the current
 * entry name and starts the first load. The show methods check readiness, record the entry name,
 * then show. After a close the ad reloads. Both show and close stamp the time that
 * getLastShowInterstitialTime returns.
 */
package com.appsflyer.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.ATInterstitialWrapper;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitialListener;

import java.util.Date;

public class AppsFlyerInterstitial {

    private String unitId = "";
    private static final String TAG = "AppsFlyerInterstitial";
    private ATInterstitialWrapper interstitialAd;
    /**
     * A static field shared by every callback, holding the entry name of the latest show. Load
     * events after a close still report the previous entry.
     */
    public static String interstitialEntry = "";

    private Activity activity;

    private static AppsFlyerInterstitial INSTANCE = new AppsFlyerInterstitial();
    private AppsFlyerInterstitial(){}

    public static AppsFlyerInterstitial getInstance() {
        return INSTANCE;
    }

    private AdListener adListener = null;

    /**
     * Call setUnitId first. With an empty or "null" unit id, no wrapper is created, and
     * hasInterstitialAd then returns false.
     */
    public AppsFlyerInterstitial init(Activity activity) {

        if (TextUtils.isEmpty(unitId)) {
            Log.e(TAG, "unit is is empty");
            return this;
        }
        if (TextUtils.equals(unitId, "null")) {
            Log.e(TAG, "unit is is null");
            return this;
        }
        this.activity = activity;
        interstitialAd =  new ATInterstitialWrapper(activity,unitId);
        interstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                if (adListener != null) {
                    adListener.onAdLoaded(interstitialEntry);
                }
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                Log.e(TAG, "onInterstitialAdLoadFail " + adError.printStackTrace());

                if (adListener != null) {
                    adListener.onAdLoadFailed(interstitialEntry);
                }
            }


            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {

                if (adListener != null) {
                    adListener.onAdClicked(interstitialEntry);
                }
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {

                if (adListener != null) {
                    adListener.onAdShow(interstitialEntry);
                }
                updateShowAdTime();
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
                // Starts loading the next ad as soon as the current one closes.
                if(interstitialAd != null){
                    interstitialAd.load();
                }

                if(adListener != null){
                    adListener.onAdClosed(interstitialEntry);
                }

                updateShowAdTime();
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {

            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {

            }
        });
        interstitialAd.load();

        return this;
    }


    /**
     * Returns true only when an ad is loaded and ready. When not ready, it starts a load as a side
     * effect, so calling this also drives loading. It is false until init creates the wrapper.
     */
    public boolean hasInterstitialAd(String interstitialEntryArg) {
        if (interstitialAd == null) {
            return false;
        }
        if (interstitialAd.isAdReady()) {
            return true;
        }
        interstitialAd.load();
        return false;
    }



    /**
     * Shows in the activity stored by init. The entry name is set before show, so the show, click
     * and close callbacks carry it.
     */
    public void showInterstitialAd(String interstitialEntryArg) {
        if (hasInterstitialAd(interstitialEntryArg)) {
            interstitialEntry = interstitialEntryArg;
            interstitialAd.show(activity);
        }
    }

    public void showInterstitialAd(Activity activity, String interstitialEntryArg) {
        if (hasInterstitialAd(interstitialEntryArg)) {
            interstitialEntry = interstitialEntryArg;
            interstitialAd.show(activity);
        }
    }
    /**
     * Epoch milliseconds of the last show or close. It stays 0 until the first one.
     */
    private long lastShowInterstitialTime = 0;
    public long getLastShowInterstitialTime() {
        return lastShowInterstitialTime;
    }

    /**
     * Called on both show and close, so after a close it holds the close time.
     */
    public void updateShowAdTime() {
        lastShowInterstitialTime = new Date().getTime();
    }

    // 设置Interstitial的监听器
    public AppsFlyerInterstitial setAdListener(AdListener adListener) {
        this.adListener = adListener;
        return this;
    }

    // 设置Interstitial的广告Unit Id
    public AppsFlyerInterstitial setUnitId(String unitId) {
        this.unitId = unitId;
        return this;
    }
}
