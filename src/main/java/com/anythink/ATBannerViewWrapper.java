/*
 * Owns one ATBannerView made for the given activity and relays its events to a listener the caller
 * can set or change at any time. The caller sets a placement id, calls loadAd and adds getView()
 * to a layout. It finishes with recycle, which destroys the view and detaches it from its parent.
 */
package com.anythink;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/**
 * ATBannerView包装类
 */
public class ATBannerViewWrapper {
    /**
     * Same pattern as the interstitial wrapper: the SDK listener is set once in the constructor and
     * forwards to the current listener; impressions (on show) and clicks go to AdEventTracker.
     */
    private ATBannerView bannerView;
    /**
     * Null until setBannerAdListener is called; each relayed callback checks for null, so events
     * before then reach only the tracker reports.
     */
    private ATBannerListener mListener;

    public ATBannerViewWrapper(Activity activity) {
        bannerView = new ATBannerView(activity);
        bannerView.setBannerListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                if (mListener != null)
                    mListener.onBannerLoaded();
            }

            @Override
            public void onBannerFailed(AdError adError) {
                if (mListener != null)
                    mListener.onBannerFailed(adError);
            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {
                if (mListener != null)
                    mListener.onBannerClicked(entity);
                // Reported after the caller's listener runs, so an exception thrown by that
                // listener skips the report.
                AdEventTracker.reportAdEvent(AdEventTracker.EVENT_CLICK, "banner", entity);
            }

            @Override
            public void onBannerShow(ATAdInfo entity) {
                if (mListener != null)
                    mListener.onBannerShow(entity);
                AdEventTracker.reportAdEvent(AdEventTracker.EVENT_IMPRESSION, "banner", entity);
            }

            @Override
            public void onBannerClose(ATAdInfo entity) {
                if (mListener != null)
                    mListener.onBannerClose(entity);
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {
                if (mListener != null)
                    mListener.onBannerAutoRefreshed(entity);
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                if (mListener != null)
                    mListener.onBannerAutoRefreshFail(adError);
            }
        });
    }

    public void setPlacementId(String placementId) {
        bannerView.setPlacementId(placementId);
    }

    public void setBannerAdListener(ATBannerListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        bannerView.loadAd();
    }

    /**
     * Returns the same view object on every call until recycle destroys it.
     */
    public View getView() {
        return bannerView;
    }

    /**
     * Destroys the banner and takes it off its parent.
     */
    public void recycle() {
        bannerView.destroy();
        // destroy() comes first, then the view is removed from its parent; a view never added to a
        // layout has no parent and is only destroyed.
        if (bannerView.getParent() != null) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
    }
}
