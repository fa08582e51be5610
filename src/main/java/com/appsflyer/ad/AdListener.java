/*
 * Six callbacks, from load result through show, click, close and reward, each keyed by the same
 * entry string.
 */
package com.appsflyer.ad;

/**
 * What AdManager hears from one ad kind, with the entry the game gave.
 */
public interface AdListener {
    void onAdLoaded(String entry);

    void onAdLoadFailed(String entry);

    void onAdShow(String entry);

    void onAdClicked(String entry);

    void onAdClosed(String entry);

    void onAdRewarded(String entry);
}
