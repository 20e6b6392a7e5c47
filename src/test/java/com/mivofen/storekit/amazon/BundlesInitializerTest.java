/*
 * Drives BundlesInitializer by hand. A test calls initialize with a SKU array and a callback, then
 * feeds ProductDataResponse objects into onProductDataResponse as if Amazon's purchasing service
 * had answered. It then checks what the callback received and what isRunning reports. The callback
 * writes into merged and failure, so a null in either means that path never fired. The
 * PurchasingListener registered before each test forwards product data to the same initializer, so
 * answers from the service and the test's direct calls reach one object.
 */
package com.mivofen.storekit.amazon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.internal.model.ProductBuilder;
import com.amazon.device.iap.internal.model.ProductDataResponseBuilder;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserDataResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Amazon product data requested in batches of 100 SKUs and merged; statuses mapped to init codes. */
@RunWith(RobolectricTestRunner.class)
public class BundlesInitializerTest {
    /**
     * Set only by onSuccess. It stays null until a run completes, which is how the tests show that
     * no merge happened.
     */
    private Map<String, Product> merged;
    /**
     * Set by onFailure to the code it receives. A later run does not reset it.
     */
    private Integer failure;

    private final BundlesInitializer.ProductsInitializerResponse response = new BundlesInitializer.ProductsInitializerResponse() {
        @Override public void onSuccess(Map<String, Product> productsMap) { merged = productsMap; }
        @Override public void onFailure(Integer errorCode) { failure = errorCode; }
    };

    /**
     * JUnit creates a new test-class instance for each test method, so every test starts with a
     * fresh initializer and no running state carried over.
     */
    private final BundlesInitializer initializer = new BundlesInitializer();

    /** The app's listener hands Amazon's product data to the initializer. */
    @Before
    public void registerListener() {
        // Only onProductDataResponse is forwarded. The other three callbacks are empty because
        // these tests never request user data or purchases.
        PurchasingService.registerListener(RuntimeEnvironment.getApplication(), new PurchasingListener() {
            @Override public void onProductDataResponse(ProductDataResponse r) { initializer.onProductDataResponse(r); }
            @Override public void onUserDataResponse(UserDataResponse r) {}
            @Override public void onPurchaseResponse(PurchaseResponse r) {}
            @Override public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse r) {}
        });
    }

    /**
     * Builds one response with products sku<from> up to sku<to-1>, a half-open range: batch(...,
     * 100, 200) yields sku100 to sku199, 100 products. When from equals to, the product map is
     * empty, as the failure cases use. The unavailable-SKU set is always empty.
     */
    private static ProductDataResponse batch(ProductDataResponse.RequestStatus status, int from, int to) {
        Map<String, Product> products = new HashMap<>();
        for (int i = from; i < to; i++) {
            products.put("sku" + i, new ProductBuilder().setSku("sku" + i).setProductType(ProductType.CONSUMABLE)
                    .setTitle("t").setDescription("d").setPrice("$1").setSmallIconUrl("").build());
        }
        return new ProductDataResponseBuilder().setRequestId(new RequestId()).setRequestStatus(status)
                .setProductData(products).setUnavailableSkus(Collections.emptySet()).build();
    }

    /**
     * Returns sku0 to sku<count-1>, the same keys batch produces. skus(250) is covered exactly by
     * the batches 0–100, 100–200 and 200–250.
     */
    private static String[] skus(int count) {
        String[] ids = new String[count];
        for (int i = 0; i < count; i++) ids[i] = "sku" + i;
        return ids;
    }

    @Test
    public void batchesOf100AreMergedWhenTheLastArrives() {
        // With batches of 100, 250 SKUs take three requests of 100, 100 and 50, so the run stays
        // open until the third response arrives.
        initializer.initialize(skus(250), response);
        initializer.onProductDataResponse(batch(ProductDataResponse.RequestStatus.SUCCESSFUL, 0, 100));
        initializer.onProductDataResponse(batch(ProductDataResponse.RequestStatus.SUCCESSFUL, 100, 200));
        // After two of the three responses, nothing has been merged yet.
        assertNull(merged);
        assertTrue(initializer.isRunning());
        initializer.onProductDataResponse(batch(ProductDataResponse.RequestStatus.SUCCESSFUL, 200, 250));
        // The three maps are merged into 100 + 100 + 50 = 250 distinct keys, and the run ends.
        assertEquals(250, merged.size());
        assertFalse(initializer.isRunning());
    }

    @Test
    public void aFailedBatchEndsTheRunWithTheErrorCode() {
        initializer.initialize(skus(150), response);
        // The first FAILED response ends the run at once with INIT_RESULT_ERROR, even though 150
        // SKUs would need a second batch.
        initializer.onProductDataResponse(batch(ProductDataResponse.RequestStatus.FAILED, 0, 0));
        assertEquals(Integer.valueOf(AmazonUtils.INIT_RESULT_ERROR), failure);
        assertFalse(initializer.isRunning());
        // A response arriving after the run ended neither completes nor restarts it, so merged
        // stays null.
        initializer.onProductDataResponse(batch(ProductDataResponse.RequestStatus.SUCCESSFUL, 0, 150));
        assertNull(merged);
        // So does a batch the store does not support.
        initializer.initialize(skus(50), response);
        // NOT_SUPPORTED also ends the run. failure still holds the earlier code, so only merged
        // and isRunning tell this case apart.
        initializer.onProductDataResponse(batch(ProductDataResponse.RequestStatus.NOT_SUPPORTED, 0, 0));
        assertNull(merged);
        assertFalse(initializer.isRunning());

        // getErrorCode is checked on its own with UserDataResponse statuses: SUCCESSFUL maps to
        // INIT_RESULT_OK and NOT_SUPPORTED to INIT_RESULT_ERROR.
        assertEquals(Integer.valueOf(AmazonUtils.INIT_RESULT_OK), AmazonUtils.getErrorCode(UserDataResponse.RequestStatus.SUCCESSFUL));
        assertEquals(Integer.valueOf(AmazonUtils.INIT_RESULT_ERROR), AmazonUtils.getErrorCode(UserDataResponse.RequestStatus.NOT_SUPPORTED));
    }
}
