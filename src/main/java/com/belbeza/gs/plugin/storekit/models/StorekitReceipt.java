/*
 * Immutable snapshot of an IPurchaseInfo taken at construction, with its parsed receipt data also
 * rendered once to JSON by a shared Gson instance.
 */
package com.belbeza.gs.plugin.storekit.models;

import com.belbeza.gs.plugin.storekit.billing.IPurchaseInfo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class StorekitReceipt {
	public final String receipt;
	public final String productId;
	public final String orderId;
	public final String consumeToken;
	public final boolean shouldTrack;
	public final String receiptObjectJson;
	private final StorekitReceiptData receiptData;

	private static final Gson gson;

	static {
		GsonBuilder b = new GsonBuilder();
		// Without this, Gson would write characters such as '<', '>' and '=' as unicode escapes
		// inside receiptObjectJson.
		b.disableHtmlEscaping();
		gson = b.create();
	}

	public StorekitReceipt(IPurchaseInfo purchaseInfo, boolean shouldTrack) {
		this.receipt = purchaseInfo.getResponseData();
		this.productId = purchaseInfo.getProductId();
		this.orderId = purchaseInfo.getOrderId();
		this.consumeToken = purchaseInfo.getPurchaseToken();
		this.shouldTrack = shouldTrack;
		this.receiptData = purchaseInfo.getPurchaseData();
		// A null receipt data is written as the string "null".
		receiptObjectJson = gson.toJson(this.receiptData);
	}



	public StorekitReceiptData getReceiptData() {
		return receiptData;
	}
}
