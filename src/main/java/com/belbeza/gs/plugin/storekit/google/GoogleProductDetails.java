/*
 * Wraps a Play Billing ProductDetails for a one-time product as the plugin's IProductDetails. All
 * values are copied once in the constructor, which throws for products with no one-time offer. The
 * product type is stored exactly as the caller gives it.
 */
package com.belbeza.gs.plugin.storekit.google;

import com.android.billingclient.api.ProductDetails;
import com.belbeza.gs.plugin.storekit.billing.IProductDetails;
import com.belbeza.gs.plugin.storekit.billing.Price;
import com.belbeza.gs.plugin.storekit.models.StorekitProductType;

public class GoogleProductDetails implements IProductDetails {
    private final ProductDetails googleProductDetails;
    private final String productId;
    private final String title;
    private final String description;
    private final StorekitProductType type;
    private final Price price;
    private final Double priceValue;
    private final String currency;

    public GoogleProductDetails(ProductDetails skuDetails, StorekitProductType type) {
        googleProductDetails = skuDetails;
        productId = skuDetails.getProductId();
        title = skuDetails.getTitle();
        description = skuDetails.getDescription();
        this.type = type;
        ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = skuDetails.getOneTimePurchaseOfferDetails();
        if (oneTimePurchaseOfferDetails == null) {
            // Throwing here lets callers skip products, such as subscriptions, that have no
            // one-time price.
            throw new NullPointerException("ProductDetails does not contain OneTimePurchaseOfferDetails");
        }
        currency = oneTimePurchaseOfferDetails.getPriceCurrencyCode();
        price = new Price(oneTimePurchaseOfferDetails.getFormattedPrice());
        // Micros are divided by one million, so 1990000 micros becomes 1.99.
        priceValue = (double) oneTimePurchaseOfferDetails.getPriceAmountMicros() / 1000000.0;
    }

    @Override
    public String getCurrency() {
        return currency;
    }

    @Override
    public String getCurrencySymbol() {
        return price.getSymbol();
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getProductId() {
        return productId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getUserId() {
        // Play product details carry no user, so this always returns null.
        return null;
    }
    
    @Override
    public String getPrice() {
        // Both this and getPriceValue come from the Price built from the store's formatted price
        // string, not from the micros amount.
        return price.toString();
    }

    @Override
    public double getPriceDouble() {
        return priceValue;
    }

    @Override
    public String getPriceValue() {
        return price.getValue();
    }


    public ProductDetails getGoogleProductDetails() {
        return googleProductDetails;
    }

    @Override
    public StorekitProductType getProductType() {
        return type;
    }
}
