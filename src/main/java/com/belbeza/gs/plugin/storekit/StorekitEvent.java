/*
 * Carries the outcome of a store operation as a JSON-serializable event. Each constructor fills
 * one combination of product, product list, failure reason or subscription flag, and leaves the
 * other fields null or false.
 */
package com.belbeza.gs.plugin.storekit;

import com.belbeza.gs.plugin.core.json.JSONSerializable;
import com.belbeza.gs.plugin.storekit.models.StorekitFailure;
import com.belbeza.gs.plugin.storekit.models.StorekitProduct;

public class StorekitEvent extends JSONSerializable {
	/**
	 * Assigned as each instance is built, before any constructor body runs.
	 */
	public double ts = AnalyticsProbe.currentTime();

	public StorekitFailure FailureReason;

	public StorekitProduct StorekitProduct;
	/**
	 * Set only by the array constructor.
	 */
	public StorekitProduct StorekitProducts[];

	/**
	 * Stays false unless the product-and-flag constructor is used.
	 */
	public boolean SubscriptionActive;

	public StorekitEvent(StorekitProduct product, StorekitFailure failure) {
		StorekitProduct = product;
		FailureReason = failure;
	}

	public StorekitEvent(StorekitProduct product) {
		StorekitProduct = product;
	}
	
	public StorekitEvent(StorekitProduct product, boolean subActive) {
		StorekitProduct = product;
		SubscriptionActive = subActive;
	}

	public StorekitEvent(StorekitProduct[] products) {
		StorekitProducts = products;
	}
	
	public StorekitEvent(StorekitFailure failure) {
		FailureReason = failure;
	}
}
