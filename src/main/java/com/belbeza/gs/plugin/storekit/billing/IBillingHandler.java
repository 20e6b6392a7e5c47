package com.belbeza.gs.plugin.storekit.billing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Receives the results of a billing manager. Storekit implements it and turns each result into a
 * plugin event.
 */
public interface IBillingHandler {
    void onAsyncProductConsumed(@NonNull String sku, @NonNull String purchaseToken);

    void onAsyncProductsDetailsLoaded(@NonNull List<IProductDetails> productDetailsList);

    void onBillingError(int errorCode, @Nullable String sku, @Nullable String debugMessage, @Nullable Throwable error);

    void onBillingInitializeFail(int errorCode, @Nullable String debugMessage, @Nullable Throwable error);

    void onConsumeError(int errorCode, @Nullable String sku, @Nullable String purchaseToken, @Nullable String debugMessage, Throwable error);

    void onProductPurchased(@NonNull String productId, @NonNull IPurchaseInfo purchaseInfo, boolean pending);

    void onPurchasesLoaded();
}
