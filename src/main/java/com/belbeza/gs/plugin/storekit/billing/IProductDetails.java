/*
 * In AmazonSkuDetails, getPrice is the formatted price text, getPriceValue its numeric part and
 * getPriceDouble that part parsed as a number.
 */
package com.belbeza.gs.plugin.storekit.billing;

import com.belbeza.gs.plugin.storekit.models.StorekitProductType;

/**
 * A product as the store describes it.
 */
public interface IProductDetails {
    String getCurrency();

    String getCurrencySymbol();

    String getDescription();

    String getProductId();

    String getTitle();

    String getUserId();

    String getPrice();

    double getPriceDouble();

    String getPriceValue();

    StorekitProductType getProductType();
}
