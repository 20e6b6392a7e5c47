/*
 * Failure codes for store events. The SerializedName on each constant makes Gson write and read it
 * as its numeric string, such as "7" for NetworkError, rather than its name, and getValue returns
 * the same number as an int.
 */
package com.belbeza.gs.plugin.storekit.models;

import com.google.gson.annotations.SerializedName;

public enum StorekitFailure {

    @SerializedName("0") Unknown(0),
    @SerializedName("1") PurchasingUnavailable(1),
    @SerializedName("2") ExistingPurchasePending(2),
    @SerializedName("3") ProductUnavailable(3),
    @SerializedName("4") SignatureInvalid(4),
    @SerializedName("5") UserCancelled(5),
    @SerializedName("6") PaymentDeclined(6),
    @SerializedName("7") NetworkError(7),
    @SerializedName("8") LoginError(8),
    @SerializedName("9") AlreadyAcknowledge(9),
    @SerializedName("10") PaymentPending(10),
    @SerializedName("11") NotInitialized(11);

    private final int value;

    StorekitFailure(final int newValue) {
        value = newValue;
    }

    public int getValue() { return value; }
}
