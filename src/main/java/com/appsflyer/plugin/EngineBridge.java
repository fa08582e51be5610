/*
 * Base class for engine bridges: a subclass supplies callGame. The billing methods here turn each
 * result list into JSON with GameSdk's Gson and pass it under a fixed method name.
 */
package com.appsflyer.plugin;

import com.appsflyer.BillingIapUnconsumedItem;
import com.appsflyer.BillingItemDetails;
import com.appsflyer.BillingSubscriptionItem;
import com.appsflyer.GameSdk;

import java.util.List;

/**
 * Bridge to the game's engine. Creating one makes it the current bridge (BridgeHolder.getBridge()).
 */
public abstract class EngineBridge {

    public EngineBridge() {
        BridgeHolder.current = this;
    }

    /**
     * The only engine-specific step: the subclass hands jsApiName and args to the game;
     * PluginAdCallback also calls it with raw entry strings rather than JSON.
     */
    protected abstract void callGame(String jsApiName, String args);

    public void onBillingIapItemDetails(List<BillingItemDetails> result) {
        callGame("onBillingIapItemDetails", GameSdk.getGson().toJson(result));
    }

    public void onBillingIapUnconsumedItemUpdated(List<BillingIapUnconsumedItem> result) {
        callGame("onBillingIapUnconsumedItemUpdated", GameSdk.getGson().toJson(result));
    }

    public void onBillingSubscribeItemDetails(List<BillingItemDetails> result) {
        callGame("onBillingSubscribeItemDetails", GameSdk.getGson().toJson(result));
    }

    public void onBillingSubscribeUpdated(List<BillingSubscriptionItem> result) {
        callGame("onBillingSubscribeUpdated", GameSdk.getGson().toJson(result));
    }
}
