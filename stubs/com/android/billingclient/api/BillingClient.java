/*
 * Results are delivered synchronously here, unlike the real Play Billing client, whose results
 * arrive asynchronously.
 */
package com.android.billingclient.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the store's billing service (not rebuilt): it answers unpaid and owns nothing,
 * unless a test's own call to setPaysForTest makes it pay.
 */
public class BillingClient {

    public static final int OK = 0;
    public static final int BILLING_UNAVAILABLE = 3;

    private static boolean _paysForTest = false;
    private static final List<String> _owned = new ArrayList<>();

    public interface PurchasesListener {
        void onPurchases(int responseCode, String message, List<String> productIds);
    }

    public BillingClient(Context context) {
    }

    public static void setPaysForTest(boolean pays) {
        _paysForTest = pays;
        _owned.clear();
    }

    public void launchBillingFlow(String productId, PurchasesListener listener) {
        if (_paysForTest) {
            if (!_owned.contains(productId)) _owned.add(productId);
            listener.onPurchases(OK, "Purchased.", new ArrayList<>(_owned));
        } else {
            listener.onPurchases(BILLING_UNAVAILABLE, "Billing is not available.", new ArrayList<>());
        }
    }

    public void queryPurchases(PurchasesListener listener) {
        listener.onPurchases(OK, _owned.size() + " purchases owned.", new ArrayList<>(_owned));
    }
}
