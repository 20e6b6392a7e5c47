package com.belbeza.gs.plugin.storekit.google;

import com.android.billingclient.api.Purchase;

/**
 * Purchase states as Google Play Billing numbers them.
 */
public enum GooglePurchaseState {
    PURCHASED(Purchase.PurchaseState.PURCHASED);

    private final int value;

    GooglePurchaseState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
