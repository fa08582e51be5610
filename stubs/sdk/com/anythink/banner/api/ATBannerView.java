// Stand-in for TopOn's banner view: loadAd() reports loaded on the main looper; the banner shows once it is loaded and on
// screen; a tap on it is a click, a tap on its close button (its one child) is a close; destroy() ends it.
package com.anythink.banner.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;

/**
 * Never auto-refreshes, unlike the real banner, which reloads on a timer and calls
 * onBannerAutoRefreshed.
 */
public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;
    private boolean loaded;
    private boolean destroyed;

    public ATBannerView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBannerClicked(new ATAdInfo(placementId));
            }
        });
        View close = new View(context);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBannerClose(new ATAdInfo(placementId));
            }
        });
        addView(close, new LayoutParams(48, 48, Gravity.TOP | Gravity.END));
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Always loads, with no request; the real view fetches an ad and can call onBannerFailed.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                loaded = true;
                listener.onBannerLoaded();
                if (isAttachedToWindow()) {
                    listener.onBannerShow(new ATAdInfo(placementId));
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            listener.onBannerShow(new ATAdInfo(placementId));
        }
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
