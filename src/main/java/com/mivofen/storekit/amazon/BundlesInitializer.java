/*
 * Fetches Amazon product data for a list of product IDs in batches of at most 100 SKUs. initialize
 * sends every batch request and counts them. Each response must then be passed to
 * onProductDataResponse, which merges its products into one map and, once the count reaches zero,
 * hands the map to the ProductsInitializerResponse callback. Any failed batch reports an error
 * code instead and ends the run.
 */
package com.mivofen.storekit.amazon;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.mivofen.ane.Extension;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BundlesInitializer {

    private static final int ITEM_DATA_REQUEST_MAX_SKUS = 100;


    private boolean isRunning;
    private int bundlesLeft;

    private Map<String, Product> initializedProducts;
    private ProductsInitializerResponse productsInitializerResponse;


    public boolean isRunning() {
        return isRunning;
    }

    /**
     * Calls made while a fetch is running are ignored, so the first caller's callback receives the
     * result.
     */
    public void initialize(String[] productIDs, ProductsInitializerResponse response) {
        if (isRunning) {
            return;
        }

        isRunning = true;
        bundlesLeft = 0;
        initializedProducts = new HashMap<>();
        productsInitializerResponse = response;
        int i = 0;
        // The do-while sends at least one request, even for an empty ID array; for 250 IDs it
        // sends batches of 100, 100 and 50, leaving bundlesLeft at 3.
        do {
            List<String> skus = Arrays.asList(productIDs).subList(i, Math.min(i + ITEM_DATA_REQUEST_MAX_SKUS, productIDs.length));
            i += skus.size();
            Set<String> productSkus = new HashSet<>(skus);
            PurchasingService.getProductData(productSkus).toString();
            bundlesLeft++;
        } while (i < productIDs.length);
    }

    public void onProductDataResponse(ProductDataResponse productDataResponse) {
        if (!isRunning) return;
        ProductDataResponse.RequestStatus requestStatus = productDataResponse.getRequestStatus();
        // After a failure isRunning is cleared, so responses for the remaining batches are
        // dropped.
        if (requestStatus != ProductDataResponse.RequestStatus.SUCCESSFUL) {
            productsInitializerResponse.onFailure(AmazonUtils.getErrorCode(requestStatus));
            isRunning = false;
            return;
        }

        Map<String, Product> items = productDataResponse.getProductData();
        initializedProducts.putAll(items);
        Extension.debug("Received products (in progress): %s", initializedProducts);
        bundlesLeft--;
        // Success fires only once every batch's products have been merged.
        if (bundlesLeft == 0) {
            productsInitializerResponse.onSuccess(initializedProducts);
            isRunning = false;
        }
    }


    /**
     *
     * Helper interface for managing initialization of the products.
     *
     * It is used to notify the class requesting the initialization about the success or the errors
     * this action could bring.
     *
     */
    public interface ProductsInitializerResponse {
        void onSuccess(Map<String, Product> productsMap);
        void onFailure(Integer errorCode);
    }

}
