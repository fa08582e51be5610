package com.appsflyer.plugin;

import com.appsflyer.BillingIapUnconsumedItem;
import com.appsflyer.BillingItemDetails;
import com.appsflyer.BillingSubscriptionItem;
import com.appsflyer.GameSdk;

import java.util.List;

/**
 * Bridge to the game's engine. Creating one makes it the current bridge (q_f_2.X()).
 */
public abstract class e_f_2 {

    public e_f_2() {
        q_f_2.current = this;
    }

    protected abstract void w_f(String jsApiName, String args);

    public void onBillingIapItemDetails(List<BillingItemDetails> result) {
        w_f("onBillingIapItemDetails", GameSdk.getGson().toJson(result));
    }

    public void onBillingIapUnconsumedItemUpdated(List<BillingIapUnconsumedItem> result) {
        w_f("onBillingIapUnconsumedItemUpdated", GameSdk.getGson().toJson(result));
    }

    public void onBillingSubscribeItemDetails(List<BillingItemDetails> result) {
        w_f("onBillingSubscribeItemDetails", GameSdk.getGson().toJson(result));
    }

    public void onBillingSubscribeUpdated(List<BillingSubscriptionItem> result) {
        w_f("onBillingSubscribeUpdated", GameSdk.getGson().toJson(result));
    }
}
