/*
 * Serializable product description copied field by field from an IProductDetails, optionally with
 * a receipt attached. The details object stays reachable through getSkuDetails but is transient,
 * so it is left out of the serialized output.
 */
package com.belbeza.gs.plugin.storekit.models;

import com.belbeza.gs.plugin.core.json.JSONSerializable;
import com.belbeza.gs.plugin.storekit.billing.IProductDetails;

public class StorekitProduct extends JSONSerializable {

    public String Title;
    public String Description;
    public String Currency;
    public String CurrencySymbol;
    public String Country;
    public String Price;
    public String PriceValue;
    public double PriceDouble;
    public String ProductId;
    public StorekitProductType Type;
    public StorekitReceipt Receipt;
    public String UserId;

    private transient IProductDetails details;

    public StorekitProduct(IProductDetails productDetails, StorekitReceipt storekitReceipt) {
        this(productDetails);
        setReceipt(storekitReceipt);
    }

    public StorekitProduct(IProductDetails productDetails) {
        Title = productDetails.getTitle();
        Description = productDetails.getDescription();
        Currency = productDetails.getCurrency();
        CurrencySymbol = productDetails.getCurrencySymbol();
        // The country is the currency code without its last letter, so "USD" gives "US". A null
        // code, or one not exactly three characters long, gives an empty string.
        if (Currency != null && Currency.length() == 3) {
            Country = Currency.substring(0, Currency.length() - 1);
        } else {
            Country = "";
        }
        Price = productDetails.getPrice();
        PriceValue = productDetails.getPriceValue();
        PriceDouble = productDetails.getPriceDouble();
        ProductId = productDetails.getProductId();
        Type = productDetails.getProductType();
        UserId = productDetails.getUserId();

        details = productDetails;
    }

    public IProductDetails getSkuDetails() {
        return details;
    }

    /**
     * True only when a receipt is attached and its parsed receipt data is non-null, so a receipt
     * built from purchase data that failed to parse counts as invalid.
     */
    public boolean hasValidReceipt() {
        if (Receipt == null) {
            return false;
        }

        return Receipt.getReceiptData() != null;
    }

    public void setReceipt(StorekitReceipt receipt) {
        Receipt = receipt;
    }

    /**
     * Fills only the product id; every other field, including the details, stays null or zero.
     */
    public StorekitProduct(String productId) {
        ProductId = productId;
    }
}
