/*
 * Maps an ad-network id to a lowercase name and reports ad impressions and clicks to two analytics
 * sinks. reportAdEvent looks up the network name from the ad info and makes one Events.logAd call
 * with the network, ad type, placement id, event name and publisher revenue. For impressions only,
 * it then logs an extra "AdImpression" event through the logger held by AppEventsHolder. The
 * wrappers in this package call it from their click and show callbacks with ad type "interstitial"
 * or "video".
 */
package com.anythink;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.appsflyer.events.Events;

import app.analytics.AppEventsHolder;

public class AdEventTracker {

    /**
     * These ids are compared with ATAdInfo.getNetworkFirmId(); each is a case label in
     * getNetworkName, so the values must stay distinct, as duplicate labels do not compile, and a
     * new constant needs its own case there or it falls to the default name.
     */
    public static final int BYTE_DANCE = 15;
    public static final int ADMOB = 2;
    public static final int JULIANG = 16;
    public static final int ADCOLONY = 14;
    public static final int IN_MOBI = 3;
    public static final int VUNGLE = 13;
    public static final int JINSHAN = 19;
    public static final int HUAWEI = 39;
    public static final int SIGMOB = 29;
    public static final int FYBER = 37;
    public static final int SUAERAWESOME = 26;
    public static final int OGURY = 36;
    public static final int TAPJOY = 10;
    public static final int APPNEXT = 21;
    public static final int MINTEGRAL = 6;
    public static final int FACEBOOK = 1;
    public static final int APPLOVIN = 5;
    public static final int NEND = 23;
    public static final int CHARTBOOST = 9;
    public static final int MOPUB = 7;
    public static final int KS = 28;
    public static final int GDT = 8;
    public static final int ONEWAY = 17;
    public static final int BAIDU = 22;
    public static final int MAIO = 24;
    public static final int IRON_SOURCE = 11;
    public static final int STARAPP = 25;
    public static final int FLURRY = 4;
    public static final int UNITY = 12;
    public static final int MOBPOWER = 18;

    /**
     * Passed as the event name to Events.logAd; logImpression compares against EVENT_IMPRESSION to
     * decide whether the extra event is sent.
     */
    public static final String EVENT_IMPRESSION = "impression";
    public static final String EVENT_CLICK = "click";

    /**
     * The returned name need not match the constant's spelling, so reports carry the string from
     * each case, not the field name.
     */
    public static String getNetworkName(int networkFirmId) {
        switch (networkFirmId) {
            case AdEventTracker.FACEBOOK:
                return "facebook";
            case AdEventTracker.ADMOB:
                return "admob";
            case AdEventTracker.IN_MOBI:
                return "inmobi";
            case AdEventTracker.FLURRY:
                return "flurry";
            case AdEventTracker.APPLOVIN:
                return "applovin";
            case AdEventTracker.MINTEGRAL:
                return "mintegral";
            case AdEventTracker.MOPUB:
                return "mopub";
            case AdEventTracker.GDT:
                return "gdt";
            case AdEventTracker.CHARTBOOST:
                return "chartboost";
            case AdEventTracker.TAPJOY:
                return "tapjoy";
            case AdEventTracker.JULIANG:
                return "juliangchuanmei";
            case AdEventTracker.IRON_SOURCE:
                return "iron_source";
            case AdEventTracker.UNITY:
                return "unity";
            case AdEventTracker.VUNGLE:
                return "vungle";
            case AdEventTracker.ADCOLONY:
                return "adcolony";
            case AdEventTracker.BYTE_DANCE:
                return "pangle";
            case AdEventTracker.ONEWAY:
                return "oneway";
            case AdEventTracker.MOBPOWER:
                return "mobpower";
            case AdEventTracker.JINSHAN:
                return "jinshanyun";
            case AdEventTracker.APPNEXT:
                return "appnext";
            case AdEventTracker.BAIDU:
                return "baidu";
            case AdEventTracker.NEND:
                return "nend";
            case AdEventTracker.MAIO:
                return "maio";
            case AdEventTracker.STARAPP:
                return "startapp";
            case AdEventTracker.SUAERAWESOME:
                return "superawesome";
            case AdEventTracker.KS:
                return "kuaishou";
            case AdEventTracker.SIGMOB:
                return "sigmob";
            case AdEventTracker.OGURY:
                return "ogury";
            case AdEventTracker.FYBER:
                return "fyber";
            case AdEventTracker.HUAWEI:
                return "huawei";
            // Unknown ids are not rejected: an id of 99 logs an error and returns "topon_99", so
            // an unlisted network still reports under a distinct name.
            default:
                Log.e("topon", "未知广告平台 " + networkFirmId);
                return "topon_" + networkFirmId;
        }
    }

    /**
     * atAdInfo must be non-null, as its getters are called without a check; callers in this
     * package pass EVENT_IMPRESSION or EVENT_CLICK as event.
     */
    public static void reportAdEvent(String event, String adType, ATAdInfo atAdInfo) {
        String network = getNetworkName(atAdInfo.getNetworkFirmId());
        String adUnit = atAdInfo.getNetworkPlacementId();
        // The fourth argument is always an empty string here, and revenue is passed straight from
        // getPublisherRevenue.
        Events.logAd(network, adType, adUnit, "", event, atAdInfo.getPublisherRevenue());
        Log.d("上报广告事件:", adType);

        // 展示事件额外上报 AdImpression
        logImpression(event, adType);
    }

    /**
     * Runs after Events.logAd, so a missing logger skips only this extra event, not the main
     * report.
     */
    private static void logImpression(String event, String adType) {
        // With no logger registered in AppEventsHolder, no AdImpression event is sent; clicks
        // never reach this logger in any case.
        if (AppEventsHolder.getEventsLogger() == null) return;
        if (TextUtils.equals(event, EVENT_IMPRESSION)) {
            String impressionAdType = adType;
            // Rewarded videos arrive with ad type "video" from their wrapper, so "video" becomes
            // "rewarded_video" here, while "interstitial" passes through unchanged.
            if (TextUtils.equals("video", impressionAdType)) {
                impressionAdType = "rewarded_video";
            }
            Bundle params = new Bundle();
            params.putString("ad_type", impressionAdType);
            // One AdImpression event per impression, carrying a single ad_type parameter.
            AppEventsHolder.getEventsLogger().logEvent("AdImpression", params);
        }
    }
}
