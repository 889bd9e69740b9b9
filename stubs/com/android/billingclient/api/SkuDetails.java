// Stand-in for Play Billing (old SkuDetails API), billing stand-in: a SKU with the stand-in's fixed price.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String price;
    private final String priceCurrencyCode;

    SkuDetails(String sku, String price, String priceCurrencyCode) {
        this.sku = sku;
        this.price = price;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    @Override
    public String toString() {
        return "SkuDetails: {\"productId\":\"" + sku + "\",\"price\":\"" + price
                + "\",\"price_currency_code\":\"" + priceCurrencyCode + "\"}";
    }
}
