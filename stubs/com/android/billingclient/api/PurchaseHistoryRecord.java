// Stand-in for Google Play Billing PurchaseHistoryRecord: a past purchase's products and token (the stand-in history is empty).
package com.android.billingclient.api;

import java.util.ArrayList;

public class PurchaseHistoryRecord {
    private final ArrayList<String> skus;
    private final String purchaseToken;

    PurchaseHistoryRecord(ArrayList<String> skus, String purchaseToken) {
        this.skus = skus;
        this.purchaseToken = purchaseToken;
    }

    public ArrayList<String> getSkus() {
        return skus;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
