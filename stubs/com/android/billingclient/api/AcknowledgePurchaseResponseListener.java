// Stand-in for Play Billing (old SkuDetails API), billing stand-in: answer of acknowledgePurchase.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
