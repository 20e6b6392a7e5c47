/*
 * Wraps one Play Billing Purchase as an IPurchaseInfo. The constructor keeps the raw JSON and
 * signature, then copies the purchase's fields into a StorekitReceiptData and into cached order
 * id, product id, date and token fields, which the getters only return. Parsing happens once, in
 * the constructor. A failure is logged, reported to the analytics probe, and leaves the receipt
 * data null.
 */
package com.belbeza.gs.plugin.storekit.google;

import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.belbeza.gs.plugin.storekit.IAnalyticsProbe;
import com.belbeza.gs.plugin.storekit.billing.IPurchaseInfo;
import com.belbeza.gs.plugin.storekit.models.StorekitReceiptData;

import java.util.Date;
import java.util.List;

public class GooglePurchaseInfo implements IPurchaseInfo {

    private static final String LOG_TAG = "gs.PurchaseInfo";
    private final IAnalyticsProbe probe;
    private final String responseData;
    private final String signature;

    private final StorekitReceiptData purchaseData;
    private String orderId;
    private String productId;
    private Date purchaseDate;
    private String purchaseToken;

    /**
     * The signature must be assigned before parseResponseFromPurchase runs, because the parser
     * copies this field into the receipt data.
     */
    public GooglePurchaseInfo(@NonNull Purchase purchase, @NonNull IAnalyticsProbe probe) {
        this.probe = probe;
        this.responseData = purchase.getOriginalJson();
        this.signature = purchase.getSignature();
        this.purchaseData = parseResponseFromPurchase(purchase);
    }

    /**
     * Only the first product id is kept; an empty product list gives null.
     */
    public static String parseProductId(Purchase purchase) {
        List<String> products = purchase.getProducts();
        if (!products.isEmpty()) {
            return products.get(0);
        }

        return null;
    }

    /**
     * Also fills orderId, productId, purchaseDate and purchaseToken as a side effect. If an
     * exception is thrown midway, fields set before it keep their values while null is returned.
     */
    private StorekitReceiptData parseResponseFromPurchase(@NonNull Purchase purchase) {
        StorekitReceiptData purchaseRespData;
        try {
            purchaseRespData = new StorekitReceiptData();
            orderId = purchase.getOrderId();
            productId = parseProductId(purchase);
            purchaseRespData.packageName = purchase.getPackageName();

            long pt = purchase.getPurchaseTime();
            // A purchase time of 0 is treated as unknown: purchaseDate becomes null and
            // purchaseTime is written as 0. A time of 1500 becomes a Date and is written back as
            // 1500.
            purchaseDate = pt != 0 ? new Date(pt) : null;
            purchaseRespData.purchaseTime = purchaseDate != null ? purchaseDate.getTime() : 0;
            purchaseRespData.purchaseState = purchase.getPurchaseState();
            purchaseToken = purchaseRespData.purchaseToken = purchase.getPurchaseToken();
            purchaseRespData.autoRenewing = purchase.isAutoRenewing();
            purchaseRespData.acknowledged = purchase.isAcknowledged();
            purchaseRespData.signature = signature;
        } catch (Exception e) {
            Log.e(LOG_TAG, "Failed to parse response data", e);
            probe.set("purchaseInfoError", e.getMessage());
            return null;
        }
        return purchaseRespData;
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    public String getProductId() {
        return productId;
    }

    @Override
    public StorekitReceiptData getPurchaseData() {
        return purchaseData;
    }

    public Date getPurchaseDate() {
        return purchaseDate;
    }

    @Override
    public String getPurchaseToken() {
        return purchaseToken;
    }

    @Override
    public String getResponseData() {
        return responseData;
    }

    @Override
    public String getSignature() {
        return signature;
    }

}
