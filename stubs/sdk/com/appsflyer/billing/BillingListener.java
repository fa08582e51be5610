// Stand-in for the billing service's listener: the callbacks BillingManager receives.
package com.appsflyer.billing;

public interface BillingListener {
    void onBillingPurchasesResult(int code);

    void onBillingSubscribePurchased(String jsonStr);

    void onBillingIapPurchased(String packageName, String receipt);

    void onBillingQueryItemDetailsFinished();
}
