// Stand-in for Play Billing (old SkuDetails API), billing stand-in: the SKU a purchase flow is for.
package com.android.billingclient.api;

public class BillingFlowParams {
    private final SkuDetails skuDetails;

    public static class Builder {
        private SkuDetails skuDetails;

        private Builder() {
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(skuDetails);
        }
    }

    private BillingFlowParams(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    SkuDetails getSkuDetails() {
        return skuDetails;
    }
}
