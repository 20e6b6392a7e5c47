// Stand-in for the Flexion billing SDK's manager (not served): it answers as an unreachable store, so nothing is ever paid.
package com.belbeza.gs.plugin.storekit.flexion;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belbeza.gs.plugin.core.context.IPluginContext;
import com.belbeza.gs.plugin.storekit.IAnalyticsProbe;
import com.belbeza.gs.plugin.storekit.billing.BillingBase;
import com.belbeza.gs.plugin.storekit.billing.IBillingHandler;
import com.belbeza.gs.plugin.storekit.billing.IProductDetails;
import com.belbeza.gs.plugin.storekit.billing.IPurchaseInfo;
import com.belbeza.gs.plugin.storekit.models.StorekitProductType;

import java.util.Map;

/**
 * Stand-in for the Flexion billing SDK's manager, which is not available here. It answers as an
 * unreachable store: every request fails with code 2 (service unavailable), nothing is sold,
 * owned or verified.
 */
public class FlexionBillingManager extends BillingBase {
    private static final int SERVICE_UNAVAILABLE = 2;
    private static final String UNAVAILABLE = "Flexion billing service is unavailable.";

    public FlexionBillingManager(IPluginContext context, IBillingHandler eventHandler, IAnalyticsProbe probe, String storePublicKey) {
        super(context, eventHandler, probe);
    }

    @Override
    public void initialize(@NonNull Map<String, StorekitProductType> gameProducts) {
        super.initialize(gameProducts);
        reportInitializeError(SERVICE_UNAVAILABLE, UNAVAILABLE, null);
    }

    @Override
    public void purchase(@NonNull String productId) {
        reportBillingError(SERVICE_UNAVAILABLE, productId, UNAVAILABLE, null);
    }

    @Override
    public void consumePurchase(@NonNull IProductDetails productDetails, @NonNull String purchaseToken) {
        reportConsumeError(SERVICE_UNAVAILABLE, productDetails.getProductId(), purchaseToken, UNAVAILABLE, null);
    }

    @Override
    public void loadOwnedPurchases() {
        reportInitializeError(SERVICE_UNAVAILABLE, UNAVAILABLE, null);
    }

    @Override
    public void getProductsDetailsAsync() {
        reportInitializeError(SERVICE_UNAVAILABLE, UNAVAILABLE, null);
    }

    @Override
    @Nullable
    public IProductDetails getProductDetails(@NonNull String sku) {
        return null;
    }

    @Override
    public boolean verifyPurchase(@NonNull IPurchaseInfo purchaseInfo) {
        return false;
    }
}
