package com.belbeza.gs.plugin.storekit.models;

import unnamed.zf1;

/**
 * The string in each annotation equals the numeric value. Keep both in step when adding entries.
 */
public enum StorekitFailure {

    @zf1("0") Unknown(0),
    @zf1("1") PurchasingUnavailable(1),
    @zf1("2") ExistingPurchasePending(2),
    @zf1("3") ProductUnavailable(3),
    @zf1("4") SignatureInvalid(4),
    @zf1("5") UserCancelled(5),
    @zf1("6") PaymentDeclined(6),
    @zf1("7") NetworkError(7),
    @zf1("8") LoginError(8),
    @zf1("9") AlreadyAcknowledge(9),
    @zf1("10") PaymentPending(10),
    @zf1("11") NotInitialized(11);

    private final int value;

    StorekitFailure(final int newValue) {
        value = newValue;
    }

    public int getValue() { return value; }
}
