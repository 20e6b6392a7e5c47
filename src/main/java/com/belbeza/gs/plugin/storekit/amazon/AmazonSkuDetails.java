/*
 * Adapts an Amazon product to IProductDetails, doing all the work once in the constructor. It
 * resolves the marketplace country to an ISO currency code, splits the formatted price through
 * Price, and maps Amazon's product type onto StorekitProductType. The getters then just return
 * those results, except getPriceDouble, which parses the price number again on each call.
 */
package com.belbeza.gs.plugin.storekit.amazon;

import com.amazon.device.iap.model.ProductType;
import com.belbeza.gs.plugin.storekit.billing.IProductDetails;
import com.belbeza.gs.plugin.storekit.billing.Price;
import com.belbeza.gs.plugin.storekit.models.StorekitProductType;

import java.util.Currency;
import java.util.Locale;

/**
 * An Amazon product. Amazon gives only a formatted price, so the currency comes from the user's
 * marketplace (a country code) and the number from the price text.
 */
public class AmazonSkuDetails implements IProductDetails {
    private final String productId;
    private final String title;
    private final String description;
    private final String currency;
    private final String userId;
    private final Price price;
    private final StorekitProductType type;

    public AmazonSkuDetails(String sku, String title, String description, String marketplaceId, String userId, String price, ProductType productType) {
        this.productId = sku;
        this.title = title;
        this.description = description;
        this.currency = currencyOf(marketplaceId);
        this.userId = userId;
        this.price = new Price(price);
        this.type = typeOf(productType);
    }

    private static String currencyOf(String marketplaceId) {
        try {
            // The marketplace id is used as a country code, so "US" gives "USD". A null id, or a
            // country that Currency has no currency for, throws and yields null, so getCurrency
            // may return null.
            return Currency.getInstance(new Locale("", marketplaceId)).getCurrencyCode();
        } catch (Exception e) {
            return null;
        }
    }

    private static StorekitProductType typeOf(ProductType productType) {
        // SUBSCRIPTION and ENTITLED have their own types; any other value, null included, becomes
        // CONSUMABLE.
        if (productType == ProductType.SUBSCRIPTION) return StorekitProductType.SUBSCRIPTION;
        if (productType == ProductType.ENTITLED) return StorekitProductType.NON_CONSUMABLE;
        return StorekitProductType.CONSUMABLE;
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
        return userId;
    }

    @Override
    public String getPrice() {
        return price.toString();
    }

    /**
     * The last '.' or ',' is the decimal mark; the others group thousands.
     */
    @Override
    public double getPriceDouble() {
        String value = price.getValue();
        // For example, "1.234,56" has its last mark, ',', at index 5, so the digits become "1234"
        // + "." + "56" = 1234.56. With no mark at all, every digit is kept.
        int mark = Math.max(value.lastIndexOf('.'), value.lastIndexOf(','));
        String digits = mark < 0 ? value.replaceAll("[^0-9]", "")
                : value.substring(0, mark).replaceAll("[^0-9]", "") + "." + value.substring(mark + 1).replaceAll("[^0-9]", "");
        try {
            return Double.parseDouble(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String getPriceValue() {
        return price.getValue();
    }

    @Override
    public StorekitProductType getProductType() {
        return type;
    }
}
