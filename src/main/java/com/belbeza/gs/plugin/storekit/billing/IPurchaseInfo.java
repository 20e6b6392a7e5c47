package com.belbeza.gs.plugin.storekit.billing;

import com.belbeza.gs.plugin.storekit.models.StorekitReceiptData;

/**
 * A purchase as the store reports it. getResponseData is the signed data and getSignature its
 * signature.
 */
public interface IPurchaseInfo {
    String getOrderId();

    String getProductId();

    StorekitReceiptData getPurchaseData();

    String getPurchaseToken();

    String getResponseData();

    String getSignature();
}
