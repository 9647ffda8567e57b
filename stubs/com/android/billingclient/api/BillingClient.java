// Stand-in for Google Play Billing BillingClient: answers unpaid (no purchase owned, a purchase flow ends as USER_CANCELED) unless test code sets paid; product queries return the products asked for with a price text.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BillingClient {
    /** Only test code sets this: then a purchase flow delivers a purchased Purchase, and consume and acknowledge answer OK. */
    public static boolean paid = false;

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void endConnection();

    public abstract void consumeAsync(ConsumeParams consumeParams, ConsumeResponseListener listener);

    public abstract void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener);

    public abstract void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener);

    public abstract void queryPurchaseHistoryAsync(String productType, PurchaseHistoryResponseListener listener);

    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener purchasesUpdatedListener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            purchasesUpdatedListener = listener;
            return this;
        }

        /**
         * Builds even with no listener set; the library's build throws for a missing listener.
         */
        public BillingClient build() {
            return new LocalBillingClient(purchasesUpdatedListener);
        }
    }

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
    }

    private static class LocalBillingClient extends BillingClient {
        private final PurchasesUpdatedListener purchasesUpdatedListener;

        LocalBillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
            this.purchasesUpdatedListener = purchasesUpdatedListener;
        }

        @Override
        public void startConnection(BillingClientStateListener listener) {
            // Called back on the caller's thread before startConnection returns; the library
            // answers later on the main thread.
            listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        }

        @Override
        public void endConnection() {
        }

        @Override
        public void consumeAsync(ConsumeParams consumeParams, ConsumeResponseListener listener) {
            // Answered synchronously, before the call returns, here and in acknowledgePurchase;
            // the library answers later.
            listener.onConsumeResponse(ownedResult(), consumeParams.purchaseToken);
        }

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
            listener.onAcknowledgePurchaseResponse(ownedResult());
        }

        private static BillingResult ownedResult() {
            return paid ? new BillingResult(BillingResponseCode.OK, "") : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
        }

        @Override
        public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
            List<ProductDetails> productDetails = new ArrayList<>();
            for (QueryProductDetailsParams.Product product : params.productList) {
                // Every product asked for is found, each with the same fixed price text, whatever
                // its id.
                productDetails.add(new ProductDetails(product.productId, "$0.99"));
            }
            productDetails.sort(java.util.Comparator.comparing(ProductDetails::getProductId));
            listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), productDetails);
        }

        @Override
        public void queryPurchaseHistoryAsync(String productType, PurchaseHistoryResponseListener listener) {
            // History is always empty, even when paid is set.
            listener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK, ""), new ArrayList<>());
        }

        /** The result of the flow reaches the listener on the main thread, after launchBillingFlow has returned, as from the store's own screen. */
        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
            new Handler(Looper.getMainLooper()).post(() -> {
                if (paid) {
                    Purchase purchase = new Purchase(productId, "token-" + productId + "-" + System.currentTimeMillis());
                    purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
                } else {
                    purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null);
                }
            });
            return new BillingResult(BillingResponseCode.OK, "");
        }
    }
}
