/*
 * Event payload serialized to JSON that carries a single product, a product list, a failure reason
 * or a subscription flag, stamped with its creation time. The convenience constructors each fill
 * one combination and pass null or false for the rest.
 */
package com.belbeza.gs.plugin.storekit.models;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belbeza.gs.plugin.core.json.JSONSerializable;
import com.belbeza.gs.plugin.storekit.AnalyticsProbe;

public class StorekitEvent extends JSONSerializable
{
    /**
     * Set by the field initializer before any constructor body runs, so each event is timestamped
     * when it is built, not when it is serialized.
     */
    public final double ts= AnalyticsProbe.currentTime();

	// For events relating to a single product.
	public final StorekitProduct StorekitProduct;
	// For events that includes multiple products, such as fetching all available products.
	public final StorekitProduct[] StorekitProducts;
	// For events relating to an error.
	public final StorekitFailure FailureReason;

    /**
     * Only the product-and-boolean constructor can set this to true; every other constructor
     * passes false.
     */
    public final boolean SubscriptionActive;

    public StorekitEvent(@Nullable StorekitProduct product,
                         @Nullable StorekitProduct[] products,
                         @Nullable StorekitFailure errorName,
                         boolean subscriptionActive)
    {
        StorekitProduct = product;
        StorekitProducts = products;
        FailureReason = errorName;
        SubscriptionActive = subscriptionActive;
    }

    public StorekitEvent(@Nullable StorekitProduct product)
    {
        this(product, null, null, false);
    }

    public StorekitEvent(@Nullable StorekitProduct[] products)
    {
        this(null, products, null, false);
    }

    public StorekitEvent(@Nullable StorekitProduct product, @NonNull StorekitFailure errorName)
    {
        this(product, null, errorName, false);
    }

    public StorekitEvent(@NonNull StorekitFailure errorName)
    {
        this(null, null, errorName, false);
    }

    public StorekitEvent(@Nullable StorekitProduct product, boolean activeSubscription)
    {
        this(product, null, null, activeSubscription);
    }
}
