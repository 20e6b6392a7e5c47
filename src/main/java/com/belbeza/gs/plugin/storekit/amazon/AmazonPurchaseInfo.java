/*
 * Holds one purchase in the form the billing layer reads through IPurchaseInfo, built either from
 * a JSON string and signature or from an Amazon Receipt. For a receipt, the receipt id serves as
 * order id, purchase token and signature, and a store-neutral receipt object is filled with the
 * purchase time, token and a purchased state.
 */
package com.belbeza.gs.plugin.storekit.amazon;

import com.amazon.device.iap.model.Receipt;
import com.google.gson.Gson;
import com.belbeza.gs.plugin.storekit.billing.IPurchaseInfo;
import com.belbeza.gs.plugin.storekit.google.GooglePurchaseState;
import com.belbeza.gs.plugin.storekit.models.StorekitReceiptData;

import java.util.Date;

public class AmazonPurchaseInfo implements IPurchaseInfo {
    private static final Gson gson = new Gson();

    public String orderId;
    public String productId;
    public String purchaseToken;
    public StorekitReceiptData purchaseData;
    public String responseData;
    public String signature;

    public AmazonPurchaseInfo(String responseData, String signature) {
        this.responseData = responseData;
        this.signature = signature;
        // Only responseData, signature and purchaseData are set here; orderId, productId and
        // purchaseToken stay null.
        this.purchaseData = gson.fromJson(responseData, StorekitReceiptData.class);
    }

    public AmazonPurchaseInfo(Receipt receipt) {
        final Date cancelledDate = receipt.getCancelDate();
        // A receipt without a cancel date records 0 as its cancel time.
        final long cancelDate = cancelledDate != null ? cancelledDate.getTime() : 0;
        // This local shadows the field of the same name: it holds the Amazon-specific data that
        // becomes responseData, while the field below receives a StorekitReceiptData.
        final AmazonPurchaseData purchaseData = new AmazonPurchaseData(receipt.getReceiptId(),
                receipt.getSku(),
                receipt.getProductType().name(),
                receipt.getPurchaseDate().getTime(),
                cancelDate);

        orderId = receipt.getReceiptId();
        productId = receipt.getSku();
        purchaseToken = orderId;
        this.purchaseData = new StorekitReceiptData();
        this.purchaseData.purchaseTime = receipt.getPurchaseDate().getTime();
        this.purchaseData.purchaseToken = purchaseToken;
        // Every receipt is marked purchased here whatever its cancel state; the billing manager
        // only passes receipts that are not cancelled, and the cancel time survives only in
        // responseData.
        this.purchaseData.purchaseState = GooglePurchaseState.PURCHASED.getValue();
        // Serializes the local AmazonPurchaseData, not the field, so responseData carries the
        // receipt id, SKU, product type name, purchase time and cancel time.
        responseData = gson.toJson(purchaseData);
        signature = receipt.getReceiptId();   // the receiptId is reused as the signature
    }

    @Override
    public String getResponseData() {
        return responseData;
    }

    @Override
    public String getSignature() {
        return signature;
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
    public String getPurchaseToken() {
        return purchaseToken;
    }

    @Override
    public StorekitReceiptData getPurchaseData() {
        return purchaseData;
    }
}
