/*
 * Connects the plugin's billing layer to the Amazon in-app purchasing service: it issues the
 * requests and, as the registered listener, receives every asynchronous answer. Startup is a
 * chain. initialize registers the listener and asks for user data. The user data response stores
 * the marketplace and user ids and requests product data in batches. The last successful batch
 * loads owned purchases, and that response rebuilds the receipt map and marks the manager
 * initialized. Purchase and consume calls are refused until the chain completes, and product
 * details and receipts are kept in maps keyed by SKU.
 */
package com.belbeza.gs.plugin.storekit.amazon;

import android.text.TextUtils;
import android.util.Log;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;
import com.belbeza.gs.plugin.core.context.IPluginContext;
import com.belbeza.gs.plugin.storekit.IAnalyticsProbe;
import com.belbeza.gs.plugin.storekit.Utils;
import com.belbeza.gs.plugin.storekit.billing.BillingBase;
import com.belbeza.gs.plugin.storekit.billing.IBillingHandler;
import com.belbeza.gs.plugin.storekit.billing.IProductDetails;
import com.belbeza.gs.plugin.storekit.billing.IPurchaseInfo;
import com.belbeza.gs.plugin.storekit.models.StorekitProductType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AmazonBillingManager extends BillingBase implements PurchasingListener {
    /**
     * Passed as the partition size when the SKU list is split into product data requests.
     */
    private static final int AMAZON_MAX_PRODUCT_DATA_REQUEST_SIZE = 100;
    private static final String LOG_TAG = "gs.Storekit.ABM";

    /**
     * Set true only when a purchase-updates response succeeds; purchase and consumePurchase reject
     * every call while it is false.
     */
    private boolean isInitialized;
    /**
     * Filled by onUserDataResponse before any product data is requested, then copied into each
     * AmazonSkuDetails; userId is also reported to the probe for cancelled receipts.
     */
    private String marketplaceId;
    private String userId;
    /**
     * Number of product data requests still awaiting a successful response; the response that
     * brings it to zero triggers loadOwnedPurchases, and a failed response resets it to zero.
     */
    private int productDataPartitionCount;
    /**
     * Product details keyed by store SKU, filled only from successful product data responses;
     * getProductDetails reads it directly, so a SKU missing here yields null.
     */
    private final Map<String, AmazonSkuDetails> loadedProductsDetails = new HashMap<>();

    public AmazonBillingManager(IPluginContext context, IBillingHandler eventHandler, IAnalyticsProbe probe) {
        super(context, eventHandler, probe);
    }

    @Override
    public void initialize(Map<String, StorekitProductType> gameProducts) {
        super.initialize(gameProducts);
        try {
            Log.d(LOG_TAG, "STORE. Starting connection");
            // The listener must be registered before getUserData, because the result arrives only
            // through onUserDataResponse on this object.
            PurchasingService.registerListener(getContext(), this);
            PurchasingService.getUserData();
        } catch (Exception e) {
            reportInitializeError(113, "error binding PurchasingService", e);
        }
    }

    @Override
    public void purchase(String productId) {
        // The lookup runs before the initialization check, but errors are reported in a fixed
        // order: not initialized first, then missing details or SKU, then subscription products,
        // which this manager refuses to buy.
        final IProductDetails sku = TextUtils.isEmpty(productId) ? null : getProductDetails(productId);
        if (!isInitialized) {
            reportBillingError(117, productId, null);
            return;
        }
        if (sku == null || TextUtils.isEmpty(sku.getProductId())) {
            reportBillingError(118, productId, null);
            return;
        }

        if (sku.getProductType() == StorekitProductType.SUBSCRIPTION) {
            reportBillingError(115, sku.getProductId(), null);
            return;
        }
        try {
            Log.d(LOG_TAG, "purchasing product " + sku.getProductId());
            // This only starts the purchase; the outcome arrives later in onPurchaseResponse, and
            // only exceptions thrown synchronously are reported here.
            PurchasingService.purchase(sku.getProductId());
        } catch (Exception e) {
            reportBillingError(110, sku.getProductId(), e);
        }
    }

    @Override
    public void loadOwnedPurchases() {
        try {
            // Passing true asks Amazon for the receipt history from the beginning rather than only
            // changes since the last call. There is no initialization check because this call is
            // itself a step of startup, and the result arrives in onPurchaseUpdatesResponse.
            PurchasingService.getPurchaseUpdates(true);
        } catch (Exception e) {
            reportBillingError(110, null, "Error loading previous purchases.", e);
        }
    }

    @Override
    public void consumePurchase(final IProductDetails sku, String purchaseToken) {
        if (!isInitialized) {
            reportConsumeError(117, null, purchaseToken, null);
            return;
        }
        if (sku == null || TextUtils.isEmpty(sku.getProductId())) {
            reportConsumeError(118, null, purchaseToken, null);
            return;
        }
        if (TextUtils.isEmpty(purchaseToken)) {
            reportConsumeError(119, sku.getProductId(), purchaseToken, null);
            return;
        }
        final String productSku = sku.getProductId();

        // Recorded before the store call, so both values are set whether or not the call below
        // throws.
        probe.set("productId", productSku);
        probe.set("purchaseToken", purchaseToken);

        try {
            Log.i(LOG_TAG, String.format("Consuming product %s", productSku));
            // The token is the Amazon receipt id, because AmazonPurchaseInfo sets purchaseToken to
            // the receipt id. The handler is told the product is consumed as soon as this call
            // returns, without waiting for any store reply.
            PurchasingService.notifyFulfillment(purchaseToken, FulfillmentResult.FULFILLED);
            eventHandler.onAsyncProductConsumed(productSku, purchaseToken);
        } catch (Throwable t) {
            reportConsumeError(110, productSku, purchaseToken, t);
        }
    }

    @Override
    public IProductDetails getProductDetails(String sku) {
        return loadedProductsDetails.get(sku);
    }

    @Override
    public void getProductsDetailsAsync() {
        // Reports the product details already loaded from the store
        final List<IProductDetails> skusDetailsList = new ArrayList<>();
        // The SKUs are walked in partitions of 18, but all partitions feed one list and the
        // handler gets a single callback. SKUs without loaded details are skipped, so before
        // product data arrives the list is empty.
        List<List<String>> skusPartitions = Utils.getPartitions(Utils.getSkuListFromProducts(gameProducts), 18);
        for (List<String> partition : skusPartitions) {
            for (String sku : partition) {
                IProductDetails skuDetails = getProductDetails(sku);
                if (skuDetails == null) {
                    continue;
                }
                skusDetailsList.add(skuDetails);
            }
        }
        eventHandler.onAsyncProductsDetailsLoaded(skusDetailsList);
    }

    // Response callbacks
    @Override
    public void onUserDataResponse(UserDataResponse response) {
        try {
            final UserDataResponse.RequestStatus requestStatus = response.getRequestStatus();
            switch (requestStatus) {
                case SUCCESSFUL:
                    // Both ids must be stored before product data is requested, because each
                    // product response copies them into AmazonSkuDetails.
                    marketplaceId = response.getUserData().getMarketplace();
                    userId = response.getUserData().getUserId();
                    Log.i(LOG_TAG, String.format("Received user %s for marketplace %s", userId, marketplaceId));
                    startProductDataDownloads(Utils.getSkuListFromProducts(gameProducts));
                    break;
                case FAILED:
                case NOT_SUPPORTED:
                    // A FAILED or NOT_SUPPORTED status ends the startup chain here: no product
                    // data is requested, so isInitialized stays false.
                    reportInitializeError(113, "Error contacting amazon for User Data.", null);
                    break;
            }
        } catch (Exception e) {
            reportInitializeError(113, "Error contacting amazon for User Data.", e);
        }
    }

    private void startProductDataDownloads(List<String> products) {
        final List<List<String>> partitions = Utils.getPartitions(products, AMAZON_MAX_PRODUCT_DATA_REQUEST_SIZE);
        // Set before the requests go out, so every response has a count to decrement; for example,
        // three partitions give a count of 3, and only the third successful response reaches zero.
        productDataPartitionCount = partitions.size();
        for (int i = 0; i < productDataPartitionCount; i++) {
            PurchasingService.getProductData(new HashSet<>(partitions.get(i)));
        }
    }

    @Override
    public void onProductDataResponse(ProductDataResponse response) {
        try {
            final ProductDataResponse.RequestStatus status = response.getRequestStatus();
            switch (status) {
                case SUCCESSFUL:
                    Log.i(LOG_TAG, String.format("Successful retrieval of %d products.", response.getProductData().size()));
                    Map<String, Product> productsMap = response.getProductData();
                    for (Map.Entry<String, Product> entry : productsMap.entrySet()) {
                        Product product = entry.getValue();
                        try {
                            // A product whose details cannot be built is logged and skipped, so it
                            // stays absent from loadedProductsDetails and later purchase calls for
                            // it fail the missing-details check.
                            AmazonSkuDetails amazonSkuDetails = new AmazonSkuDetails(product.getSku(), product.getTitle(), product.getDescription(), marketplaceId, userId, product.getPrice(), product.getProductType());
                            loadedProductsDetails.put(product.getSku(), amazonSkuDetails);
                        } catch (Exception e) {
                            Log.e(LOG_TAG, String.format("Error initializing product: %s", product.getSku()), e);
                        }
                    }

                    Set<String> unavailableSkus = response.getUnavailableSkus();
                    for (String sku : unavailableSkus) {
                        Log.e(LOG_TAG, String.format("SKU not found: %s", sku));
                    }
                    // Only successful batches decrement the counter; a batch with unavailable SKUs
                    // still counts as done once they are logged.
                    productDataPartitionCount--;
                    if (productDataPartitionCount == 0) {
                        Log.d(LOG_TAG, "STORE. Connection success!");
                        loadOwnedPurchases();
                    }
                    break;
                case FAILED:
                case NOT_SUPPORTED:
                    // A failed batch reports the initialize error and clears the counter instead
                    // of decrementing it, so this response does not continue the chain to owned
                    // purchases.
                    productDataPartitionCount = 0;
                    reportInitializeError(112, null);
                    break;
            }
        } catch (Exception e) {
            productDataPartitionCount = 0;
            reportInitializeError(112, e);
        }
    }

    @Override
    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
        try {
            final PurchaseUpdatesResponse.RequestStatus requestStatus = response.getRequestStatus();
            switch (requestStatus) {
                case SUCCESSFUL:
                    Log.i(LOG_TAG, String.format("Successful retrieval of %d receipts.", response.getReceipts().size()));
                    // The map is cleared and rebuilt from this response and keyed by SKU, so when
                    // several receipts share a SKU the last one in the list wins.
                    purchaseReceipts.clear();
                    for (final Receipt receipt : response.getReceipts()) {
                        if (!receipt.isCanceled()) {
                            AmazonPurchaseInfo purchaseInfo = new AmazonPurchaseInfo(receipt);
                            purchaseReceipts.put(receipt.getSku(), purchaseInfo);
                        } else {
                            // Cancelled receipts are left out of purchaseReceipts and only
                            // reported to the probe with their SKU, user, receipt id and cancel
                            // time.
                            probe.enterContext("reportCancelledReceipt", new Runnable() {
                                @Override
                                public void run() {
                                    probe.set("sku", receipt.getSku());
                                    probe.set("userId", userId);
                                    probe.set("receiptId", receipt.getReceiptId());
                                    probe.set("cancelledDate", receipt.getCancelDate().getTime());
                                }
                            });
                        }
                    }
                    // Initialization completes only here, after the receipt map is rebuilt, so
                    // onPurchasesLoaded sees the current receipts and purchase or consume calls
                    // are accepted from now on.
                    isInitialized = true;
                    eventHandler.onPurchasesLoaded();
                    break;
                case FAILED:
                case NOT_SUPPORTED:
                    reportInitializeError(100, "Error updating previous purchases.", null);
                    break;
            }
        } catch (Exception e) {
            reportInitializeError(100, "Error updating previous purchases.", e);
        }
    }

    @Override
    public void onPurchaseResponse(PurchaseResponse response) {
        try {
            final PurchaseResponse.RequestStatus requestStatus = response.getRequestStatus();
            final Receipt receipt = response.getReceipt();
            // productId stays null when the store sends no receipt, so error reports for such
            // responses carry no SKU.
            String productId = null;
            if (receipt != null) {
                productId = receipt.getSku();
            }

            switch (requestStatus) {
                case SUCCESSFUL:
                    if (receipt == null) {
                        reportBillingError(114, null,
                                "Error finishing purchase. Status was SUCCESS but the receipt is null.", null);
                    } else if (receipt.isCanceled()) {
                        reportBillingError(102, productId, "Receipt is cancelled.", null);
                    } else {
                        // The new receipt is stored under its SKU, replacing any earlier receipt
                        // for that SKU, before the handler is told of the purchase.
                        AmazonPurchaseInfo purchaseInfo = new AmazonPurchaseInfo(receipt);
                        purchaseReceipts.put(receipt.getSku(), purchaseInfo);
                        Log.d(LOG_TAG, "Purchase success! " + productId);
                        eventHandler.onProductPurchased(receipt.getSku(), purchaseInfo, false);
                    }
                    break;
                case ALREADY_PURCHASED:
                    reportBillingError(7, productId, "Error finishing purchase, already purchased.", null);
                    break;
                case INVALID_SKU:
                    reportBillingError(4, productId, "Error finishing purchase, sku is invalid.", null);
                    break;
                case FAILED:
                case NOT_SUPPORTED:
                    reportBillingError(2, productId, "Error finishing purchase. AmazonStatus: " + requestStatus, null);
                    break;
            }
        } catch (Exception e) {
            reportBillingError(110, null, "Error finishing purchase.", e);
        }
    }

    @Override
    public boolean verifyPurchase(IPurchaseInfo purchaseInfo) {
        // Returns true for every purchase without examining it.
        return true;
    }
}
