// Stand-in for the billing service: it answers unpaid (no purchases, no prices).
package com.appsflyer.billing;

import android.app.Activity;

public class BillingSdk {
    private static BillingListener listener;

    public static void init(Activity activity, BillingListener billingListener) {
        listener = billingListener;
    }

    public static boolean isBillingInitSuccess() {
        return listener != null;
    }

    public static void onLoginSuccess(String userId) {
    }

    public static void queryProductDetails(String[] inAppProductIds, String[] subscriptionProductIds) {
        listener.onBillingQueryItemDetailsFinished();
    }

    public static String getProductPrice(String productId) {
        return "";
    }

    public static String getProductOriginalPrice(String productId) {
        return "";
    }

    public static void queryPurchaseHistory() {
    }
}
