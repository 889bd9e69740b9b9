// Stand-in for Play Billing (old SkuDetails API), billing stand-in: connection callbacks.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
