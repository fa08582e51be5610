/*
 * Builds an empty FrameLayout as the whole screen and creates a UnityBillingBridge. It then
 * records this activity and a ready flag on AppsFlyerPluginCore, and starts AdManager in that
 * container and BillingManager with this activity.
 */
package com.example.game;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.appsflyer.ad.AdManager;
import com.appsflyer.plugin.AppsFlyerPluginCore;

import billing.BillingManager;
import unity.UnityBillingBridge;

/**
 * The game's activity: joins the engine bridge, the ads and billing.
 */
public class ExampleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);

        new UnityBillingBridge();
        // The core singleton gets the activity and the ready flag before AdManager and
        // BillingManager are started below.
        AppsFlyerPluginCore.getInstance().activity = this;
        AppsFlyerPluginCore.getInstance().gameInitSuccess = true;

        AdManager.getInstance().init(this, container);
        BillingManager.getInstance().initBilling(this);
    }
}
