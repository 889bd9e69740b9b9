// Stand-in for Play Billing (old SkuDetails API), billing stand-in: the response code of a billing call.
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
