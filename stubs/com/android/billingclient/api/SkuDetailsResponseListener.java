// Stand-in for Play Billing (old SkuDetails API), billing stand-in: answer of querySkuDetailsAsync.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
