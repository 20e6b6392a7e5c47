/*
 * Connects a plugin host to one of three store billing backends. The constructor picks a billing
 * manager from the store name. The public calls (initialize, purchase, consume, refreshPurchases)
 * run inside named probe contexts and forward through static helpers to private *Internal methods.
 * Those methods check state and arguments, then call the shared manager. Results come back through
 * the IBillingHandler callbacks, which keep the loaded product array and the readiness flag
 * current and turn outcomes into named plugin events plus log entries. Purchasing and consuming
 * are refused until onAsyncProductsDetailsLoaded has stored a non-empty product array and set
 * readyToPurchase.
 */
package com.belbeza.gs.plugin.storekit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belbeza.gs.plugin.core.context.IPluginContext;
import com.belbeza.gs.plugin.core.context.PluginEvent;
import com.belbeza.gs.plugin.core.context.PluginLog;
import com.belbeza.gs.plugin.storekit.billing.IBillingHandler;
import com.belbeza.gs.plugin.storekit.billing.IBillingManager;
import com.belbeza.gs.plugin.storekit.billing.IProductDetails;
import com.belbeza.gs.plugin.storekit.billing.IPurchaseInfo;
import com.belbeza.gs.plugin.storekit.models.StorekitEvent;
import com.belbeza.gs.plugin.storekit.models.StorekitFailure;
import com.belbeza.gs.plugin.storekit.models.StorekitProduct;
import com.belbeza.gs.plugin.storekit.models.StorekitProductType;
import com.belbeza.gs.plugin.storekit.models.StorekitReceipt;
import com.belbeza.gs.plugin.storekit.stores.AmazonStore;
import com.belbeza.gs.plugin.storekit.stores.FlexionStore;
import com.belbeza.gs.plugin.storekit.stores.GoogleStore;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.NullChecks;
import unnamed.StringBuilders;

public class Storekit implements IBillingHandler {

    private static final String STORE_PREFIX = "market://details?id=";
    /**
     * Separators for the mixed list parsed in initializeInternal: "a:x,b:y" splits on commas into
     * entries, and each entry splits on the colon into id and type.
     */
    public static final String PRODUCT_LIST_SEPARATOR = ",";
    public static final String PRODUCT_TYPE_SEPARATOR = ":";
    /**
     * Held upper-cased so the constructor's switch accepts any letter case, e.g. "google" becomes
     * GOOGLE.
     */
    private final String currentStore;
    private final IPluginContext pluginContext;
    private final IAnalyticsProbe probe;
    /**
     * Static, so all Storekit instances share it, and constructing a new instance replaces the
     * manager that earlier instances use.
     */
    private static IBillingManager manager;
    /**
     * Set true only in onAsyncProductsDetailsLoaded after a non-empty product array is stored, and
     * reset to false by each initializeInternal that passes its argument checks.
     */
    private boolean readyToPurchase;
    /**
     * Map from product id to type that is handed to the manager; rebuilt on each accepted
     * initialize call.
     */
    private Map<String, StorekitProductType> products;
    /**
     * Products with backend details and receipts, null until the first successful details load;
     * findProductById tolerates the null.
     */
    private StorekitProduct[] loadedProducts;

    /**
     * Validates the context and store, records the store name on the probe, then builds the
     * matching store wrapper with this instance as its billing handler and keeps only its billing
     * manager. gnt goes to Google and Flexion only, and the silent purchase header value goes to
     * Google only. An unknown name fails after the probe value has already been set.
     */
    public Storekit(@Nullable IPluginContext pluginContext, @NonNull IAnalyticsProbe probe, @Nullable String store, @Nullable String gnt, @Nullable String silentPurchaseHeaderValue) throws Exception {
        if (pluginContext == null) {
            NullChecks.fail("Context is null. Invalid initialization.");
            throw null;
        }
        if (TextUtils.isEmpty(store)) {
            NullChecks.fail("Store was not provided. Invalid initialization.");
            throw null;
        }
        this.pluginContext = pluginContext;
        this.probe = probe;
        currentStore = store.toUpperCase();
        probe.set("store", store);
        switch (currentStore) {
            case "GOOGLE":
                manager = new GoogleStore(pluginContext, this, probe, gnt, silentPurchaseHeaderValue).getBillingManager();
                break;
            case "FLEXION":
                manager = new FlexionStore(pluginContext, this, probe, gnt).getBillingManager();
                break;
            case "AMAZON":
                manager = new AmazonStore(pluginContext, this, probe).getBillingManager();
                break;
            default:
                NullChecks.fail(StringBuilders.concat("Unrecognized store received: ", currentStore));
                throw null;
        }
    }

    /**
     * Convenience form that builds an AnalyticsProbe from the same plugin context.
     */
    public Storekit(@Nullable IPluginContext pluginContext, @Nullable String store, @Nullable String gnt, @Nullable String silentPurchaseHeaderValue) throws Exception {
        this(pluginContext, new AnalyticsProbe(pluginContext), store, gnt, silentPurchaseHeaderValue);
    }

    @Nullable
    private StorekitProduct findProductById(@Nullable String sku) {
        if (!TextUtils.isEmpty(sku) && loadedProducts != null) {
            for (StorekitProduct product : loadedProducts) {
                if (product.ProductId.equals(sku)) {
                    return product;
                }
            }
        }
        return null;
    }

    @Nullable
    private StorekitProduct findProductByIdForErrorHanding(@Nullable String sku) {
        StorekitProduct skuDetails = findProductById(sku);
        if (skuDetails == null && !TextUtils.isEmpty(sku)) {
            skuDetails = new StorekitProduct(sku);
        }
        return skuDetails;
    }

    /**
     * Combines backend details with any owned purchase. A receipt is attached only when the
     * manager has purchase info for the id and verifyPurchase accepts it; otherwise the product
     * carries a null receipt. Used both for the initial load and when purchases are reloaded.
     */
    private StorekitProduct getSkuPurchaseInfo(IProductDetails details) {
        String productId = details.getProductId();
        IPurchaseInfo purchase = manager.getPurchaseInfo(productId);
        StorekitReceipt receipt = null;
        if (purchase != null) {
            boolean signatureValue = manager.verifyPurchase(purchase);
            if (signatureValue) {
                receipt = new StorekitReceipt(purchase, false);
            }
        }
        StorekitProduct product = new StorekitProduct(details, receipt);
        return product;
    }

    /**
     * Emits OnPendingPurchase only when the product's receipt is valid; otherwise it does nothing.
     */
    private void handlePendingPurchase(@NonNull StorekitProduct storekitProduct) {
        if (storekitProduct.hasValidReceipt()) {
            pluginContext.event(new PluginEvent("OnPendingPurchase",
                    new StorekitEvent(storekitProduct)));
        }
    }

    /**
     * Checks run in order and stop at the first failure, each with its own code: not ready 117,
     * empty sku 118, empty token 119, product or its details missing 120. In onConsumeError, 118
     * and 119 are unlisted and fall to Unknown. Only after all checks pass is the manager asked to
     * consume.
     */
    private void consumeInternal(String sku, String purchaseToken) {
        if (!readyToPurchase) {
            onConsumeError(117,
                    sku, purchaseToken, "Tried to consume before IAP initialization.", null);
            return;
        }
        if (TextUtils.isEmpty(sku)) {
            onConsumeError(118,
                    sku, purchaseToken, "Product id was empty when tried to consume", null);
            return;
        }
        if (TextUtils.isEmpty(purchaseToken)) {
            onConsumeError(119,
                    sku, purchaseToken, "Purchase token was empty when tried to consume", null);
            return;
        }
        StorekitProduct product = findProductById(sku);
        if (product == null || product.getSkuDetails() == null) {
            onConsumeError(120,
                    sku, purchaseToken, "Product was not found when tried to consume", null);
            return;
        }
        manager.consumePurchase(product.getSkuDetails(), purchaseToken);
    }

    /**
     * Every rejection here uses code 113, which onBillingInitializeFail maps to LoginError.
     */
    private void initializeInternal(String products) {
        if (manager == null) {
            onBillingInitializeFail(113,
                    "Billing manager is null. Invalid initialization.", null);
            return;
        }
        if (TextUtils.isEmpty(products)) {
            onBillingInitializeFail(113,
                    "Product list is null or empty.", null);
            return;
        }
        probe.set("products", products);
        // split drops trailing empty strings, so "a:x," yields one entry, and a string of only
        // commas yields an empty list that the next check rejects.
        List<String> productList = Arrays.asList(products.split(PRODUCT_LIST_SEPARATOR));

        if (productList.isEmpty()) {
            onBillingInitializeFail(113,
                    "Error parsing mixed products list.", null);
            return;
        }
        // Cleared before the new map is built, so purchases and consumes are refused until fresh
        // details arrive.
        readyToPurchase = false;
        this.products = new HashMap<>();
        // Each entry has the form "<productId>:<productType>"
        for (String product : productList) {
            // An entry with no colon leaves a single part, so parts[1] throws
            // ArrayIndexOutOfBoundsException. Text after a second colon is ignored. A repeated id
            // keeps its last type, e.g. "gems:x,gems:y" keeps y.
            String[] parts = product.split(PRODUCT_TYPE_SEPARATOR);
            StorekitProductType type = StorekitProductType.fromValue(parts[1]);
            this.products.put(parts[0], type);
        }
        pluginContext.log(new PluginLog(PluginLog.LogSeverity.INFO,
                "Initializing Storekit(" + currentStore + ") with '" + this.products.size() + "' products."));
        manager.initialize(this.products);
        // Reached only when the manager was given the map; the early returns above leave the probe
        // enabled.
        probe.disable();
    }

    private void initializeErrorInternal(Throwable error) {
        onBillingInitializeFail(113,
                "Exception during initialization.", error);
    }

    /**
     * Refused with 117 before details load and with 120 for an id not in loadedProducts; otherwise
     * the manager is asked to buy using the loaded product's id.
     */
    private void purchaseInternal(String sku) {
        new StorekitProduct(sku);
        if (!readyToPurchase) {
            onBillingError(117,
                    sku, "Tried to purchase before IAP initialization.", null);
            return;
        }
        StorekitProduct productDetails = findProductById(sku);
        if (productDetails == null) {
            onBillingError(120,
                    sku, "Product was not found during purchase.", null);
            return;
        }
        manager.purchase(productDetails.ProductId);
    }

    private void purchaseErrorInternal(String productId, Throwable error) {
        onBillingError(110,
                productId, "Unhandled exception during purchase.", error);
    }

    /**
     * Asks the manager to reload owned purchases, with no readiness check.
     */
    private void refreshPurchasesInternal() {
        pluginContext.log(new PluginLog(PluginLog.LogSeverity.INFO,
                "Refreshing purchases."));
        manager.loadOwnedPurchases();
    }

    @Override
    public void onAsyncProductConsumed(@NonNull String sku, @NonNull String purchaseToken) {
        StorekitProduct product = findProductById(sku);
        pluginContext.event(new PluginEvent("OnConsumeSuccess",
                new StorekitEvent(product)));
    }

    @Override
    public void onAsyncProductsDetailsLoaded(@NonNull List<IProductDetails> productDetailsList) {
        List<StorekitProduct> detailsList = new ArrayList<>();
        for (IProductDetails productDetails : productDetailsList) {
            if (productDetails == null) continue;
            detailsList.add(getSkuPurchaseInfo(productDetails));
        }
        if (detailsList.isEmpty()) {
            onBillingInitializeFail(6,
                    "Empty product lists from server", null);
            return;
        }
        loadedProducts = detailsList.toArray(new StorekitProduct[0]);
        readyToPurchase = true;
        pluginContext.event(new PluginEvent("OnInitializeSuccess",
                new StorekitEvent(loadedProducts)));
        pluginContext.log(new PluginLog(PluginLog.LogSeverity.INFO,
                StringBuilders.formatCount(loadedProducts.length, "Initialize success. Initialized products: ", ". ")));
    }

    @Override
    public void onBillingError(int errorCode, @Nullable String sku, @Nullable String debugMessage, @Nullable Throwable error) {
        StorekitFailure failureType = StorekitFailure.Unknown;
        StorekitProduct product = findProductById(sku);
        PluginLog.LogSeverity severity = PluginLog.LogSeverity.ERROR;
        switch (errorCode) {
            case 1:
                severity = PluginLog.LogSeverity.INFO;
                failureType = StorekitFailure.UserCancelled;
                break;
            case -3:
            case -1:
            case 2:
            case 6:
            case 12:
                severity = PluginLog.LogSeverity.WARN;
                failureType = StorekitFailure.NetworkError;
                break;
            case -2:
            case 8:
            case 115:
            case 120:
                failureType = StorekitFailure.ProductUnavailable;
                break;
            case 7:
                failureType = StorekitFailure.ExistingPurchasePending;
                break;
            case 122:
                failureType = StorekitFailure.PaymentDeclined;
                break;
            case 102:
                failureType = StorekitFailure.SignatureInvalid;
                break;
            case 117:
                failureType = StorekitFailure.PurchasingUnavailable;
                break;
        }
        pluginContext.event(new PluginEvent("OnPurchaseFail",
                new StorekitEvent(product, failureType), debugMessage));
        pluginContext.log(new PluginLog(severity,
                String.format(Locale.US,
                        "Billing Error. Sku: %s. Failure: %s. InternalCode: %d. DebugMessage: %s", sku, failureType, errorCode, debugMessage),
                error));
    }

    @Override
    public void onBillingInitializeFail(int errorCode, @Nullable String debugMessage, @Nullable Throwable error) {
        StorekitFailure failureType = StorekitFailure.Unknown;
        PluginLog.LogSeverity severity = PluginLog.LogSeverity.ERROR;
        switch (errorCode) {
            case -3:
            case -1:
            case 2:
            case 6:
            case 12:
                failureType = StorekitFailure.NetworkError;
                severity = PluginLog.LogSeverity.WARN;
                break;
            case 113:
                failureType = StorekitFailure.LoginError;
                break;
            case 112:
                failureType = StorekitFailure.PurchasingUnavailable;
                break;
        }
        pluginContext.event(new PluginEvent("OnInitializeFail", new StorekitEvent(failureType), debugMessage));
        pluginContext.log(new PluginLog(severity,
                String.format(Locale.US,
                        "Initialization failed. Failure: %s. InternalCode: %d. DebugMessage: %s", failureType, errorCode, debugMessage),
                error));
    }

    @Override
    public void onConsumeError(int errorCode, @Nullable String sku, @Nullable String purchaseToken, @Nullable String debugMessage, Throwable error) {
        StorekitFailure failureType = StorekitFailure.Unknown;
        StorekitProduct product = findProductByIdForErrorHanding(sku);
        PluginLog.LogSeverity severity = PluginLog.LogSeverity.ERROR;
        switch (errorCode) {
            case -3:
            case -1:
            case 2:
            case 6:
            case 12:
                severity = PluginLog.LogSeverity.WARN;
                failureType = StorekitFailure.NetworkError;
                break;
            case 8:
            case 120:
            case 121:
                failureType = StorekitFailure.ProductUnavailable;
                break;
            case 7:
                failureType = StorekitFailure.ExistingPurchasePending;
                break;
            case 102:
                failureType = StorekitFailure.SignatureInvalid;
                break;
            case 117:
                failureType = StorekitFailure.PurchasingUnavailable;
                break;
        }
        pluginContext.event(new PluginEvent("OnConsumeFail",
                new StorekitEvent(product, failureType), debugMessage));
        pluginContext.log(new PluginLog(severity,
                        String.format(Locale.US,
                                "Consume error. Sku: %s. Token: %s. Failure: %s. InternalCode: %d. DebugMessage: %s", sku, purchaseToken, failureType, errorCode, debugMessage),
                        error));
    }

    @Override
    public void onProductPurchased(@NonNull String productId, @NonNull IPurchaseInfo purchaseInfo, boolean pending) {
        try {
            StorekitProduct product = findProductById(productId);
            if (product == null) {
                onBillingError(120,
                        productId, "Purchase processing failed. Product not found.", null);
                return;
            }
            pluginContext.log(new PluginLog(PluginLog.LogSeverity.INFO,
                    "Product " + productId + " successfully purchased."));
            product.setReceipt(new StorekitReceipt(purchaseInfo, true));
            if (pending) {
                handlePendingPurchase(product);
            } else {
                pluginContext.event(new PluginEvent("OnPurchaseSuccess",
                        new StorekitEvent(product)));
            }
        } catch (Throwable error) {
            onBillingError(110,
                    productId, "Unhandled exception during onProductPurchase.", error);
        }
    }

    @Override
    public void onPurchasesLoaded() {
        try {
            if (readyToPurchase) {
                for (StorekitProduct product : loadedProducts) {
                    StorekitProduct details = getSkuPurchaseInfo(product.getSkuDetails());
                    product.setReceipt(details.Receipt);
                    if (product.hasValidReceipt()) {
                        handlePendingPurchase(product);
                    }
                }
            } else {
                pluginContext.log(new PluginLog(PluginLog.LogSeverity.INFO,
                        "Loading purchases."));
                manager.getProductsDetailsAsync();
            }
        } catch (Throwable error) {
            onBillingInitializeFail(110,
                    "Unhandled exception during onPurchasesLoaded.", error);
        }
    }

    /**
     * Any failure here, such as no activity able to handle the URI, is only logged, and
     * OnOpenStore is then not emitted.
     */
    public void openStore(String packageName) {
        try {
            pluginContext.log(new PluginLog(PluginLog.LogSeverity.INFO,
                    "Opening store for app id: " + packageName));
            Intent openStore = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PREFIX + packageName));
            safeStartActivity(pluginContext.getActivity(), openStore);
            pluginContext.event(new PluginEvent("OnOpenStore"));
        } catch (Throwable error) {
            pluginContext.log(new PluginLog(PluginLog.LogSeverity.ERROR,
                    "Open store failed.", error));
        }
    }

    public void consume(String productId, String purchaseToken) {
        probe.enterContext("consume", () -> doConsume(this, productId, purchaseToken));
    }

    /**
     * The second lambda turns any Throwable it is handed into initialization failure 113.
     */
    public void initialize(@Nullable String mixedSkuList) {
        probe.enterContext("initialize", () -> doInitialize(this, mixedSkuList), error -> doInitializeError(this, error));
    }

    /**
     * Never queries the backend. An empty sku or unknown product only logs an error; a known
     * product logs that subscriptions are unavailable and emits OnSubscriptionChecked with false.
     */
    public void isSubscriptionActive(@Nullable String sku) {
        if (TextUtils.isEmpty(sku)) {
            pluginContext.log(new PluginLog(PluginLog.LogSeverity.ERROR,
                    "Error checking active subscription. SKU is empty."));
            return;
        }
        StorekitProduct productDetails = findProductById(sku);
        if (productDetails == null) {
            pluginContext.log(new PluginLog(PluginLog.LogSeverity.ERROR,
                    String.format(Locale.US, "isSubscriptionActive failed. Product was not found. %s, %b", sku, false)));
            return;
        }
        pluginContext.log(new PluginLog(PluginLog.LogSeverity.ERROR,
                StringBuilders.concat("isSubscriptionActive failed. Subscriptions are not available for Android. Sku: ", sku)));
        pluginContext.event(new PluginEvent("OnSubscriptionChecked",
                new StorekitEvent(productDetails, false)));
    }

    public void purchase(String productId) {
        // Like initialize, pairs the work with an error callback, here mapped to billing error 110
        // for the same id.
        probe.enterContext("purchase", () -> doPurchase(this, productId), error -> doPurchaseError(this, productId, error));
    }

    public void refreshPurchases() {
        probe.enterContext("refreshPurchases", () -> doRefreshPurchases(this));
    }

    /**
     * Calls the static manager directly, with no readiness check.
     */
    public void setReceiptValidation(boolean validateReceipt) {
        manager.setReceiptValidation(validateReceipt);
    }

    // Logs the call through SafeDK before starting the activity; a null intent is ignored.
    public static void safeStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null)
            return;
        // The activity is not checked, so a null activity with a non-null intent throws
        // NullPointerException here.
        activity.startActivity(intent);
    }

    /**
     * These static forwarders let the probe lambdas reach the private methods of the given
     * instance.
     */
    public static void doPurchaseError(Storekit handler, String productId, Throwable error) {
        handler.purchaseErrorInternal(productId, error);
    }

    public static void doPurchase(Storekit handler, String sku) {
        handler.purchaseInternal(sku);
    }

    public static void doRefreshPurchases(Storekit handler) {
        handler.refreshPurchasesInternal();
    }

    public static void doConsume(Storekit handler, String sku, String purchaseToken) {
        handler.consumeInternal(sku, purchaseToken);
    }

    public static void doInitializeError(Storekit handler, Throwable error) {
        handler.initializeErrorInternal(error);
    }

    public static void doInitialize(Storekit handler, String param) {
        handler.initializeInternal(param);
    }
}
