/*
 * A singleton wrapper around an ATBannerViewWrapper. It loads a banner for the configured
 * placement and attaches it at the bottom of a given container or of the activity's content. init
 * stores the activity and container, starts a load and works out the size. showBannerAd attaches
 * the view, and hideBannerAd recycles the banner and loads a new one. Events go to an optional
 * AdListener with empty entry strings. A failed load is remembered, so the next show call reloads
 * instead of attaching.
 */
package com.appsflyer.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.anythink.ATBannerViewWrapper;
import com.anythink.banner.api.ATBannerListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class AppsFlyerBanner {

    private static final String TAG = "AppsFlyerBanner";
    private String unitId = "";
    private ATBannerViewWrapper bannerAd;
    /**
     * onBannerFailed sets this and each new load clears it. showBannerAd checks it to reload
     * rather than attach a failed banner.
     */
    private boolean isLoadFailed = false;

    private Activity activity = null;
    private ViewGroup viewGroup = null;

    private static AppsFlyerBanner INSTANCE = new AppsFlyerBanner();
    private AppsFlyerBanner(){}

    public static AppsFlyerBanner getInstance() {
        return INSTANCE;
    }

    private AdListener adListener = null;
    // 初始化 方法
    private int width, height;
    /**
     * Call setUnitId first, because loadAd here reads unitId.
     */
    public void init(Activity activity, ViewGroup viewGroup) {
        this.activity = activity;
        this.viewGroup = viewGroup;
        loadAd();
        // Width is the full screen width in pixels, and height keeps a 6.4:1 ratio. For 1080 px,
        // 1080 / 6.4 = 168.75, which is cut to 168. These values are used only by showBannerAd, so
        // computing them after loadAd is fine.
        width = activity.getResources().getDisplayMetrics().widthPixels;
        height = (int)(width / 6.4f);
    }

    private void loadAd() {
        if (TextUtils.isEmpty(unitId)) {
            Log.e(TAG, "unit is is empty");
            return;
        }

        // The literal text "null" is rejected the same way as an empty id.
        if (TextUtils.equals(unitId, "null")) {
            Log.e(TAG, "unit is is null");
            return;
        }



        // Cleared at the start of each load, so only a failure from this load can set it again.
        isLoadFailed = false;
        bannerAd = new ATBannerViewWrapper(activity);
        bannerAd.setPlacementId(unitId);
        bannerAd.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                if (adListener != null) {
                    adListener.onAdLoaded("");
                }
            }

            @Override
            public void onBannerFailed(AdError adError) {
                isLoadFailed = true;
                Log.e(TAG, "onBannerFailed " + adError.printStackTrace());

                if (adListener != null) {
                    adListener.onAdLoadFailed("");
                }
            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {
                if (adListener != null) {
                    adListener.onAdClicked("");
                }
            }

            @Override
            public void onBannerShow(ATAdInfo entity) {
                if (adListener != null) {
                    adListener.onAdShow("");
                }
            }

            @Override
            public void onBannerClose(ATAdInfo entity) {
                if (adListener != null) {
                    adListener.onAdClosed("");
                }
            }

            // Auto-refresh results are ignored, so the listener hears only the first load, shows,
            // clicks, closes and failures.
            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
            }
        });
        bannerAd.loadAd();
    }

    /**
     * Only means init has supplied an activity. It says nothing about whether an ad has loaded.
     */
    private boolean isAvailable() {

        return activity != null;
    }

    public void showBannerAd(int pos) {
        // After a failed load, this call recycles and reloads instead of showing. The caller must
        // call showBannerAd again later to attach the new banner.
        if (isLoadFailed) {
            hideBannerAd();
            return;
        }

        if(bannerAd != null && isAvailable()){
            // A view that already has a parent is on screen, so repeated calls return early
            // instead of making addView throw.
            if (bannerAd.getView().getParent() != null) {
                return;
            }

            if (viewGroup != null) {
                // FrameLayout and RelativeLayout containers get bottom-aligned params. Any other
                // container type, or no container, falls back to the activity's content view,
                // centred at the bottom.
                if (viewGroup instanceof FrameLayout) {
                    FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM);
                    viewGroup.addView(bannerAd.getView(), ll);
                } else if (viewGroup instanceof RelativeLayout) {
                    RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(width, height);
                    ll.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    viewGroup.addView(bannerAd.getView(), ll);
                } else {
                    //默认UI
                    FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(width, height);
                    ll.bottomMargin = 0;
                    ll.gravity = Gravity.CENTER | Gravity.BOTTOM;
                    activity.addContentView(bannerAd.getView(), ll);
                }
            } else {
                //默认UI
                FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(width, height);
                ll.bottomMargin = 0;
                ll.gravity = Gravity.CENTER | Gravity.BOTTOM;
                activity.addContentView(bannerAd.getView(), ll);
            }
        }
    }


    /**
     * Recycles the current banner and loads a fresh one right away if an activity is set. The
     * fresh view has no parent, so a later show can attach it.
     */
    public void hideBannerAd(){
        if(bannerAd != null){
            bannerAd.recycle();
            bannerAd = null;
        }
        if (isAvailable()) {
            loadAd();
        }
    }

    // 设置Banner的监听器
    public AppsFlyerBanner setAdListener(AdListener adListener) {
        this.adListener = adListener;
        return this;
    }

    // 设置Banner的广告Unit Id
    public AppsFlyerBanner setUnitId(String unitId) {
        this.unitId = unitId;
        return this;
    }


}
