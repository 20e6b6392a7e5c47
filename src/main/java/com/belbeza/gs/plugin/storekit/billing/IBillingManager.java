package com.belbeza.gs.plugin.storekit.billing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belbeza.gs.plugin.storekit.models.StorekitProductType;

import java.util.Map;

/**
 * One store's billing. Results come back through the IBillingHandler given to the manager:
 * initialize loads the owned purchases (onPurchasesLoaded), getProductsDetailsAsync the details
 * (onAsyncProductsDetailsLoaded).
 */
public interface IBillingManager {
    void initialize(@NonNull Map<String, StorekitProductType> gameProducts);

    void purchase(@NonNull String productId);

    void consumePurchase(@NonNull IProductDetails productDetails, @NonNull String purchaseToken);

    void loadOwnedPurchases();

    void getProductsDetailsAsync();

    @Nullable
    IProductDetails getProductDetails(@NonNull String sku);

    @Nullable
    IPurchaseInfo getPurchaseInfo(@NonNull String sku);

    boolean verifyPurchase(@NonNull IPurchaseInfo purchaseInfo);

    void setReceiptValidation(boolean receiptValidation);
}
