/*
 * Drives the Amazon billing manager of Storekit by calling its listener methods with responses
 * built through the Amazon IAP builders. signedIn initializes Storekit with a "sku:type" list,
 * reads the static manager by reflection and feeds it a successful user-data answer. The tests
 * then deliver product-data batches and purchase updates and read what was sent to the Unity
 * object. One test checks that 250 SKUs answered in three batches are merged with currency,
 * country, price, user and receipt. The other checks that a failed batch fails the initialization.
 */
package com.belbeza.gs.plugin.storekit;

import static org.junit.Assert.assertEquals;

import com.amazon.device.iap.internal.model.ProductBuilder;
import com.amazon.device.iap.internal.model.ProductDataResponseBuilder;
import com.amazon.device.iap.internal.model.PurchaseUpdatesResponseBuilder;
import com.amazon.device.iap.internal.model.ReceiptBuilder;
import com.amazon.device.iap.internal.model.UserDataBuilder;
import com.amazon.device.iap.internal.model.UserDataResponseBuilder;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserDataResponse;
import com.belbeza.gs.plugin.core.unity.UnityPluginContext;
import com.belbeza.gs.plugin.storekit.amazon.AmazonBillingManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Amazon's product data as the AMAZON store loads it: the answers are the test's own calls of the
 * store's listener (its own sandbox, so the SDK's own answers stay out of other tests).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.amazon", "com.mivofen.storekit.amazon"})
public class AmazonProductDataTest {

    // Builds a response for the SKUs from through to − 1, each a consumable priced "$1,234.50";
    // when from equals to the product map is empty, as the failure test uses.
    static ProductDataResponse productData(ProductDataResponse.RequestStatus status, int from, int to) {
        Map<String, Product> products = new HashMap<>();
        for (int i = from; i < to; i++) {
            products.put("sku" + i, new ProductBuilder().setSku("sku" + i).setProductType(ProductType.CONSUMABLE)
                    .setTitle("Item " + i).setDescription("d").setPrice("$1,234.50").setSmallIconUrl("").build());
        }
        return new ProductDataResponseBuilder().setRequestId(new RequestId()).setRequestStatus(status)
                .setProductData(products).setUnavailableSkus(Collections.emptySet()).build();
    }

    /** Storekit on AMAZON, initialized with the products, and the store's answer of the user's data. */
    private static AmazonBillingManager signedIn(String object, String products) throws Exception {
        Storekit storekit = new Storekit(new UnityPluginContext(object), "amazon", null, null);
        storekit.initialize(products);
        Field field = Storekit.class.getDeclaredField("manager");
        field.setAccessible(true);
        // The manager is a static field, so it is read with a null receiver.
        AmazonBillingManager manager = (AmazonBillingManager) field.get(null);
        // The user id and marketplace in this answer are what later show up as each product's
        // UserId and Country.
        manager.onUserDataResponse(new UserDataResponseBuilder().setRequestId(new RequestId())
                .setRequestStatus(UserDataResponse.RequestStatus.SUCCESSFUL)
                .setUserData(new UserDataBuilder().setUserId("user-1").setMarketplace("US").build()).build());
        return manager;
    }

    @Test
    public void productDataOfSeveralBatchesIsMergedIntoTheProducts() throws Exception {
        // Each test uses its own object name, so it reads only the messages addressed to it.
        UnityGame game = new UnityGame("StorekitAmazonData");
        StringBuilder list = new StringBuilder("sku0:0");
        // 250 entries, "sku0:0" to "sku249:0".
        for (int i = 1; i < 250; i++) list.append(",sku").append(i).append(":0");
        AmazonBillingManager manager = signedIn("StorekitAmazonData", list.toString());
        // Batches of 100, 100 and 50 SKUs together cover all 250 requested, and each batch is kept
        // rather than replaced by the last.
        manager.onProductDataResponse(productData(ProductDataResponse.RequestStatus.SUCCESSFUL, 0, 100));
        manager.onProductDataResponse(productData(ProductDataResponse.RequestStatus.SUCCESSFUL, 100, 200));
        manager.onProductDataResponse(productData(ProductDataResponse.RequestStatus.SUCCESSFUL, 200, 250));
        // The purchase updates answer comes last, with hasMore false and one receipt for sku7; the
        // success message is checked after it.
        manager.onPurchaseUpdatesResponse(purchaseUpdates());

        JsonObject success = game.last("OnInitializeSuccess");
        assertEquals(250, success.getAsJsonArray("StorekitProducts").size());
        for (JsonElement element : success.getAsJsonArray("StorekitProducts")) {
            JsonObject product = element.getAsJsonObject();
            if (product.get("ProductId").getAsString().equals("sku7")) {
                // The currency follows from the US marketplace, and the price text "$1,234.50" is
                // read as 1234.5 without its symbol and grouping comma.
                assertEquals("USD", product.get("Currency").getAsString());
                assertEquals("US", product.get("Country").getAsString());
                assertEquals(1234.5, product.get("PriceDouble").getAsDouble(), 1e-9);
                assertEquals("user-1", product.get("UserId").getAsString());
                // The receipt id of sku7's purchase becomes its consume token.
                assertEquals("receipt-7", product.getAsJsonObject("Receipt").get("consumeToken").getAsString());
            }
        }
    }

    private static PurchaseUpdatesResponse purchaseUpdates() {
        return new PurchaseUpdatesResponseBuilder().setRequestId(new RequestId())
                .setRequestStatus(PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL)
                .setUserData(new UserDataBuilder().setUserId("user-1").setMarketplace("US").build())
                .setReceipts(Collections.singletonList(new ReceiptBuilder().setReceiptId("receipt-7").setSku("sku7")
                        .setProductType(ProductType.CONSUMABLE).setPurchaseDate(new Date()).build()))
                .setHasMore(false).build();
    }

    @Test
    public void aFailedBatchFailsTheInitialization() throws Exception {
        UnityGame game = new UnityGame("StorekitAmazonFail");
        AmazonBillingManager manager = signedIn("StorekitAmazonFail", "sku0:0,sku1:1");
        // A NOT_SUPPORTED batch, even an empty one, ends the initialization with failure reason
        // "1".
        manager.onProductDataResponse(productData(ProductDataResponse.RequestStatus.NOT_SUPPORTED, 0, 0));
        assertEquals("1", game.last("OnInitializeFail").get("FailureReason").getAsString());
    }
}
