/*
 * Connects the Google Play Billing client to the plugin's BillingBase for in-app products.
 * initialize builds and connects a BillingClient, or reuses one passed to the constructor, and a
 * successful setup loads owned purchases into purchaseReceipts. getProductsDetailsAsync fills the
 * loadedProductsDetails cache, and purchase reads that cache before launching the store flow.
 * Purchase results come back through onPurchasesUpdated, where each purchase is checked by
 * signature and merchant, cached and reported to the handler. purchasingSku records the product
 * whose flow is in progress, so error reports can name it. consumePurchase consumes consumables
 * and acknowledges every other product type.
 */
package com.belbeza.gs.plugin.storekit.google;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.belbeza.gs.plugin.core.context.IPluginContext;
import com.belbeza.gs.plugin.storekit.IAnalyticsProbe;
import com.belbeza.gs.plugin.storekit.Utils;
import com.belbeza.gs.plugin.storekit.billing.BillingBase;
import com.belbeza.gs.plugin.storekit.billing.IBillingHandler;
import com.belbeza.gs.plugin.storekit.billing.IProductDetails;
import com.belbeza.gs.plugin.storekit.billing.IPurchaseInfo;
import com.belbeza.gs.plugin.storekit.billing.Security;
import com.belbeza.gs.plugin.storekit.models.StorekitProductType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class GoogleBillingManager extends BillingBase implements PurchasesUpdatedListener, BillingClientStateListener {
	public static final int RESPONSE_OK = BillingClient.BillingResponseCode.OK;
	// Purchases made outside this date range skip the merchant id check
	private static final Date DATE_MERCHANT_LIMIT_1, DATE_MERCHANT_LIMIT_2;
	static {
		// Only year, month and day are set, so both limits keep the time of day at class load.
		// checkMerchant compares purchase dates against these two limits.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, 2012);
		calendar.set(Calendar.MONTH, Calendar.DECEMBER);
		calendar.set(Calendar.DATE, 5);
		DATE_MERCHANT_LIMIT_1 = calendar.getTime();
		calendar.set(Calendar.YEAR, 2015);
		calendar.set(Calendar.MONTH, Calendar.JULY);
		calendar.set(Calendar.DATE, 21);
		DATE_MERCHANT_LIMIT_2 = calendar.getTime();
	}
	/**
	 * If either value is empty, its check is skipped: an empty key passes the signature check, and
	 * an empty merchant id passes the merchant check.
	 */
	private final String signatureBase64, developerMerchantId;
	/**
	 * Keyed by product id. It is replaced only by a non-empty details load, and purchase refuses
	 * any id that is not in it.
	 */
	private final Map<String, GoogleProductDetails> loadedProductsDetails = new HashMap<>();
	/**
	 * Stays null until initialize runs, unless a client is passed in. Every billing call
	 * dereferences it.
	 */
	private BillingClient billingClient;
	/**
	 * Set just before the store flow is launched and cleared once the result is handled. Until
	 * then it is the fallback product id for error reports.
	 */
	private String purchasingSku;

	public GoogleBillingManager(IPluginContext context, IBillingHandler eventHandler, IAnalyticsProbe analyticsProbe, String signatureBase64, String developerMerchantId) {
		this(context, eventHandler, analyticsProbe, signatureBase64, developerMerchantId, null);
	}

	/**
	 * A client passed in here is never connected by initialize, which then only loads owned
	 * purchases. Pass null to let initialize build and connect one.
	 */
	public GoogleBillingManager(IPluginContext context, IBillingHandler eventHandler, IAnalyticsProbe analyticsProbe, String signatureBase64, String developerMerchantId, BillingClient billingClient) {
		super(context, eventHandler, analyticsProbe);
		this.developerMerchantId = developerMerchantId;
		this.signatureBase64 = signatureBase64;
		this.billingClient = billingClient;
		Utils.validateGooglePlayStore(context, analyticsProbe);
	}

	/**
	 * Used for every non-consumable type. On success it sends the same onAsyncProductConsumed
	 * event as consume, but the receipt stays in purchaseReceipts.
	 */
	private void acknowledgePurchase(final String productId, final String purchaseToken) {
		AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
		probe.set("actionType", "acknowledge");
		billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
			int responseCode = billingResult.getResponseCode();
			probe.set("responseCode", responseCode);
			if (responseCode == RESPONSE_OK) {
				logDebug("Acknowledge success. Product (" + productId + ") Token (" + purchaseToken + ")");
				if (eventHandler != null) eventHandler.onAsyncProductConsumed(productId, purchaseToken);
			} else {
				reportConsumeError(responseCode, productId, purchaseToken, "Failed to consume. acknowledge " + responseCode, null);
			}
		});
	}

	/**
	 * On success the receipt is removed. A later purchase of the same product is then not treated
	 * as cached, so processPurchases notifies the handler again.
	 */
	private void consumePurchase(final @NonNull String productId, final @NonNull String purchaseToken) {
		ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
		probe.set("actionType", "consume");
		billingClient.consumeAsync(consumeParams, (billingResult, outToken) -> {
			int responseCode = billingResult.getResponseCode();
			probe.set("responseCode", responseCode);
			if (responseCode == RESPONSE_OK) {
				purchaseReceipts.remove(productId);
				logDebug("Consume success. Product (" + productId + ") Token (" + purchaseToken + ")");
				if (eventHandler != null) eventHandler.onAsyncProductConsumed(productId, purchaseToken);
			} else {
				reportConsumeError(responseCode, productId, purchaseToken, "Failed to consume. ResponseCode " + responseCode, null);
			}
		});
	}

	/**
	 * True only for a move into PURCHASED from another state. For example, a cached PENDING
	 * receipt followed by a PURCHASED one gives true. No cached entry, or an already PURCHASED
	 * one, gives false.
	 */
	private boolean checkIsFromStoreUpdate(Map<String, IPurchaseInfo> currentPurchases, IPurchaseInfo compareTo) {
		IPurchaseInfo purchaseInfo = currentPurchases.get(compareTo.getProductId());
		return purchaseInfo != null && purchaseInfo.getPurchaseData().purchaseState != Purchase.PurchaseState.PURCHASED && compareTo.getPurchaseData().purchaseState == Purchase.PurchaseState.PURCHASED;
	}

	/**
	 * The value for validMerchant is recorded before any early return. Only purchases dated within
	 * the limit window have their order id checked.
	 */
	private boolean checkMerchant(GooglePurchaseInfo purchaseInfo) {
		probe.set("validMerchant", !TextUtils.isEmpty(developerMerchantId));
		if (TextUtils.isEmpty(developerMerchantId) || !receiptValidation) return true;
		if (purchaseInfo.getPurchaseDate().before(DATE_MERCHANT_LIMIT_1)) return true;
		if (purchaseInfo.getPurchaseDate().after(DATE_MERCHANT_LIMIT_2)) return true;
		if (purchaseInfo.getOrderId() == null || purchaseInfo.getOrderId().trim().isEmpty()) return false;

		// The merchant part is the text before the first dot. For example, "M1.42" with
		// developerMerchantId "M1" gives "M1", so the check passes. An id with no dot, or one that
		// starts with a dot, fails.
		int indexOf = purchaseInfo.getOrderId().indexOf('.');
		if (indexOf <= 0) return false;

		String merchantStr = purchaseInfo.getOrderId().substring(0, indexOf);
		return merchantStr.compareTo(developerMerchantId) == 0;
	}

	@Nullable
	private String getErrorPurchaseSku(@Nullable List<Purchase> purchases) {
		if (purchases == null) return purchasingSku;
		for (Purchase purchase : purchases) {
			String sku = GooglePurchaseInfo.parseProductId(purchase);
			if (sku != null) return sku;
		}
		return purchasingSku;
	}

	/**
	 * A purchase sub-response code of 1 is reported as plugin code 122. Any other sub-code keeps
	 * the top-level response code.
	 */
	private static int getFinalResponseCode(@NonNull BillingResult billingResult, int responseCode) {
		int resultCode = billingResult.getOnPurchasesUpdatedSubResponseCode();
		return (resultCode == 1) ?
				122 :
				responseCode;
	}

	/**
	 * Every registered game product is queried as INAPP, whatever its StorekitProductType. The
	 * map's keys become the product ids.
	 */
	private List<QueryProductDetailsParams.Product> getGoogleProductsFormat() {
		ArrayList<QueryProductDetailsParams.Product> result = new ArrayList<>();
		for (Map.Entry<String, StorekitProductType> product : gameProducts.entrySet()) {
			result.add(QueryProductDetailsParams.Product.newBuilder().setProductId(product.getKey()).setProductType(BillingClient.ProductType.INAPP).build());
		}
		return result;
	}

	/**
	 * A non-OK query result is only recorded in the probe, and neither callback fires.
	 * errorCallback runs only for an exception thrown while the query is built or started.
	 */
	private void loadInAppPurchases(@Nullable Consumer<List<Purchase>> successCallback, @Nullable Consumer<Exception> errorCallback) {
		try {
			QueryPurchasesParams queryParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
			billingClient.queryPurchasesAsync(queryParams, (result, purchaseList) -> {
				probe.set("responseCode:inapp", result.getResponseCode());
				if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					probe.set("purchaseList:inapp", purchaseList);
					if (successCallback != null)
						successCallback.accept(purchaseList);
				}
			});
		} catch (Exception e) {
			if (errorCallback != null) errorCallback.accept(e);
		}
	}

	/**
	 * Setup must succeed before any purchase query. On success it goes straight on to loading
	 * owned purchases.
	 */
	private void onBillingSetupFinishedResult(BillingResult billingResult) {
		String debugMessage = billingResult.getDebugMessage();
		int responseCode = billingResult.getResponseCode();
		probe.set("setupResponseCode", responseCode);
		probe.set("setupDebugMessage", debugMessage);
		logInfo("startedServiceConnection. Code (" + responseCode + ") DebugMessage (" + debugMessage + ")");
		if (responseCode == RESPONSE_OK) {
			loadOwnedPurchases();
		} else {
			reportInitializeError(billingResult.getResponseCode(), billingResult.getDebugMessage(), null);
		}
	}

	/**
	 * purchasingSku is cleared before getErrorPurchaseSku runs, so the reported id can only come
	 * from the purchases list. With no parsable purchase it is null.
	 */
	private void onPurchasesUpdatedException(List purchases, Throwable error) {
		purchasingSku = null;
		reportBillingError(113, getErrorPurchaseSku(purchases), "Exception during onPurchasesUpdated.", error);
	}

	private void onPurchasesUpdatedFailed(List purchases, BillingResult billingResult, Exception exception) {
		purchasingSku = null;
		reportBillingError(110, getErrorPurchaseSku(purchases), billingResult.getDebugMessage(), exception);
	}

	/**
	 * processPurchases runs before purchasingSku is cleared, so its error reports can still fall
	 * back to the in-flight id.
	 */
	private void onPurchasesUpdatedList(List purchases) {
		processPurchases(purchases);
		purchasingSku = null;
	}

	/**
	 * There are three paths. OK with purchases processes them directly. OK with a null or empty
	 * list asks the store for owned purchases and processes those. Any other code is reported as a
	 * billing error. On the query path, purchasingSku stays set until the query answers.
	 */
	private void onPurchasesUpdatedResult(BillingResult billingResult, List purchases) {
		int responseCode = billingResult.getResponseCode();
		probe.set("responseCode", responseCode);
		probe.set("purchasingSku", purchasingSku);
		if (!TextUtils.isEmpty(billingResult.getDebugMessage())) {
			probe.set("debugMessage", billingResult.getDebugMessage());
		}
		if (responseCode == RESPONSE_OK) {
			if (purchases != null && !purchases.isEmpty()) {
				processPurchases(purchases);
				purchasingSku = null;
			} else {
				probe.set("purchases", 0);
				logDebug("Purchases list is empty. Querying owned purchases.");
				loadInAppPurchases(this::onPurchasesUpdatedList, exception -> onPurchasesUpdatedFailed(purchases, billingResult, exception));
			}
		} else {
			reportBillingError(getFinalResponseCode(billingResult, responseCode), getErrorPurchaseSku(purchases), billingResult.getDebugMessage(), null);
			purchasingSku = null;
		}
	}

	/**
	 * A purchase is reported to the handler only if no receipt is cached for its product or its
	 * state moved to PURCHASED. An unchanged duplicate only replaces the cached receipt. An
	 * exception skips that purchase and the loop goes on. An unparsable product id stops the loop.
	 */
	private void processPurchases(@NonNull List<Purchase> purchases) {
		probe.set("purchases", purchases.size());
		if (purchases.isEmpty()) {
			reportBillingError(110, purchasingSku, "Purchases list is null.", null);
			return;
		}
		for (Purchase purchase : purchases) {
			try {
				String productId = GooglePurchaseInfo.parseProductId(purchase);
				if (!TextUtils.isEmpty(productId)) {
					GooglePurchaseInfo gPurchase = new GooglePurchaseInfo(purchase, probe);
					if (verifyPurchase(gPurchase)) {
						// This must be computed before put, because put overwrites the cached
						// receipt it compares against.
						boolean isFromStoreUpdate = checkIsFromStoreUpdate(purchaseReceipts, gPurchase);
						boolean purchaseCached = purchaseReceipts.containsKey(productId);
						purchaseReceipts.put(productId, gPurchase);
						if (eventHandler != null) {
							if (!purchaseCached || isFromStoreUpdate) {
								eventHandler.onProductPurchased(productId, gPurchase, isFromStoreUpdate);
							}
						}
					} else {
						reportBillingError(102, productId, "Public key signature doesn't match!", null);
					}
				} else {
					reportBillingError(110, purchasingSku, "Failed to get productId from purchases", null);
					break;
				}
			} catch (Exception error) {
				reportBillingError(110, purchasingSku, error);
			}
		}
	}

	/**
	 * An empty product list returns an empty result without calling the client. On a non-OK
	 * response the callback never runs and an initialize error is reported. A product whose
	 * details fail to convert is logged and left out, so the list can be shorter than the one
	 * requested.
	 */
	private void queryProductDetailsAsync(List<QueryProductDetailsParams.Product> products, Consumer<List<GoogleProductDetails>> callback) {
		if (products.isEmpty()) {
			if (callback != null) callback.accept(new ArrayList<>());
			return;
		}
		QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(products).build();
		try {
			billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, skuDetailsList) -> {
				if (billingResult.getResponseCode() == RESPONSE_OK) {
					ArrayList<GoogleProductDetails> skuDetailsArrayList = new ArrayList<>();
					for (ProductDetails skuDetails : skuDetailsList.getProductDetailsList()) {
						if (skuDetails != null) {
							try {
								skuDetailsArrayList.add(new GoogleProductDetails(skuDetails, gameProducts.get(skuDetails.getProductId())));
							} catch (Exception e) {
								logError("Failed to parse json queryProductDetailsAsync. Error: " + e.getMessage());
							}
						}
					}
					if (callback != null) callback.accept(skuDetailsArrayList);
				} else {
					reportInitializeError(billingResult.getResponseCode(), "Failed to retrieve info for products. Message: " + billingResult.getDebugMessage(), null);
				}
			});
		} catch (Exception exception) {
			reportInitializeError(110, exception);
		}
	}

	/**
	 * Passes when receipt validation is off or no key is set, and otherwise uses
	 * Security.verifyPurchase. An exception yields false, and the outcome is recorded as
	 * purchaseValid.
	 */
	private boolean verifyPurchaseSignature(String signedData, String signature) {
		boolean result = false;
		try {
			probe.set("purchaseData", signedData);
			probe.set("dataSignature", signature);
			probe.set("receiptValidation", receiptValidation);
			probe.set("validKey", !TextUtils.isEmpty(signatureBase64));
			result = !receiptValidation || TextUtils.isEmpty(signatureBase64) || Security.verifyPurchase(signatureBase64, signedData, signature);
		} catch (Exception e) {
			probe.set("validationException", e.getMessage());
		}
		probe.set("purchaseValid", result);
		return result;
	}

	@Override
	public void consumePurchase(@NonNull IProductDetails productDetails, @NonNull String purchaseToken) {
		String productId = productDetails.getProductId();
		probe.set("productId", productId);
		probe.set("purchaseToken", purchaseToken);
		probe.set("productType", productDetails.getProductType());
		try {
			logDebug("Consuming purchase. Product (" + productId + ") Token (" + purchaseToken + ")");
			if (productDetails.getProductType() == StorekitProductType.CONSUMABLE) {
				consumePurchase(productId, purchaseToken);
			} else {
				acknowledgePurchase(productId, purchaseToken);
			}
		} catch (Exception e) {
			reportConsumeError(110, productId, purchaseToken, e);
		}
	}

	@Override
	@Nullable
	public GoogleProductDetails getProductDetails(@NonNull String sku) {
		return loadedProductsDetails.get(sku);
	}

	@Override
	public void getProductsDetailsAsync() {
		queryProductDetailsAsync(getGoogleProductsFormat(), products -> {
			if (products.isEmpty()) {
				reportInitializeError(112, "No product details were loaded.", null);
				return;
			}
			loadedProductsDetails.clear();
			for (GoogleProductDetails details : products) {
				loadedProductsDetails.put(details.getProductId(), details);
			}
			if (eventHandler != null) {
				eventHandler.onAsyncProductsDetailsLoaded(new ArrayList<>(products));
			}
		});
	}

	@Override
	public void initialize(@NonNull Map<String, StorekitProductType> gameProducts) {
		super.initialize(gameProducts);
		if (billingClient == null) {
			billingClient = BillingClient.newBuilder(getContext()).setListener(this).
					enableAutoServiceReconnection().
					enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
					.build();
			billingClient.startConnection(this);
		} else {
			loadOwnedPurchases();
		}
	}

	@Override
	public void loadOwnedPurchases() {
		loadInAppPurchases(purchases -> {
			purchaseReceipts.clear();
			for (Purchase p : purchases) {
				IPurchaseInfo purchaseInfo = new GooglePurchaseInfo(p, probe);
				if (TextUtils.isEmpty(purchaseInfo.getProductId())) {
					logError("Failed to parse productId from purchase. Json: " + p.getOriginalJson());
				} else {
					purchaseReceipts.put(purchaseInfo.getProductId(), purchaseInfo);
				}
			}
			if (eventHandler != null) {
				eventHandler.onPurchasesLoaded();
			}
		}, owningError -> reportInitializeError(100, owningError));
	}

	/**
	 * Nothing to do here when the client is built by initialize, because it enables automatic
	 * service reconnection.
	 */
	@Override
	public void onBillingServiceDisconnected() {
	}

	@Override
	public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
		probe.enterContext("onBillingSetupFinished", () -> onBillingSetupFinishedResult(billingResult));
	}

	@Override
	public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
		// Failures are routed to onPurchasesUpdatedException, which reports them with the purchase
		// list's product id.
		probe.enterContext("onPurchasesUpdated",
				() -> onPurchasesUpdatedResult(billingResult, purchases),
				error -> onPurchasesUpdatedException(purchases, error));
	}

	@Override
	public void purchase(@NonNull String productDetailsId) {
		GoogleProductDetails gProductDetails = getProductDetails(productDetailsId);
		if (TextUtils.isEmpty(productDetailsId) || gProductDetails == null) {
			reportBillingError(118, productDetailsId, null);
			return;
		}
		try {
			purchasingSku = productDetailsId;
			logDebug("Purchasing product (" + purchasingSku + ")");
			BillingFlowParams purchaseParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(gProductDetails.getGoogleProductDetails()).build())).build();
			BillingResult billingResult = billingClient.launchBillingFlow(getActivity(), purchaseParams);
			logDebug("Initial store request result: (" + billingResult.getResponseCode() + ")");
		} catch (Exception purchaseError) {
			purchasingSku = null;
			reportBillingError(110, gProductDetails.getProductId(), null, purchaseError);
		}
	}

	@Override
	public boolean verifyPurchase(@NonNull IPurchaseInfo purchaseInfo) {
		return verifyPurchaseSignature(purchaseInfo.getResponseData(), purchaseInfo.getSignature()) && checkMerchant((GooglePurchaseInfo) purchaseInfo);
	}
}
