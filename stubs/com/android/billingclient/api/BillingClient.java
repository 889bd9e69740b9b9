// Stand-in for Play Billing (old SkuDetails API), billing stand-in: answers unpaid. It connects at once,
// prices every SKU from one fixed price, and every purchase flow ends as "user canceled". Only a test's own
// call to addTestPurchase makes a purchase exist. As Play does, a purchase flow's update reaches the listener
// of every connected client of the app, not only the one that launched it.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    static final String PRICE = "$1.99";
    static final String CURRENCY = "USD";

    // sku -> purchase; filled only by tests through addTestPurchase
    private static final Map<String, Purchase> testPurchases = new LinkedHashMap<>();
    // clients with startConnection called and endConnection not yet
    private static final List<BillingClient> connected = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    public @interface SkuType {
        String INAPP = "inapp";
    }

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * For tests only: makes a bought, not yet acknowledged purchase of {@code sku}. After this the purchase
     * flow for that SKU ends with this purchase and queryPurchases lists it.
     */
    public static void addTestPurchase(String sku, String purchaseToken) {
        testPurchases.put(sku, new Purchase(sku, purchaseToken));
    }

    /** For tests only: removes every purchase added by addTestPurchase. */
    public static void clearTestPurchases() {
        testPurchases.clear();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        if (!connected.contains(this)) connected.add(this);
        post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
        });
    }

    public void endConnection() {
        ready = false;
        connected.remove(this);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<>(testPurchases.values()));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (params == null || params.getSkuDetails() == null) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR);
        }
        final Purchase purchase = testPurchases.get(params.getSkuDetails().getSku());
        post(() -> {
            for (BillingClient client : new ArrayList<>(connected)) {
                if (client.listener == null) continue;
                if (purchase != null) {
                    client.listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(purchase));
                } else {
                    client.listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
                }
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            list.add(new SkuDetails(sku, PRICE, CURRENCY));
        }
        post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), list));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        for (Purchase purchase : testPurchases.values()) {
            if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                purchase.acknowledged = true;
            }
        }
        post(() -> responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK)));
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
