/*
 * Answers Play Billing calls from state the test owns. Product details and owned purchases come
 * from lists the test fills, launched flows and consumed or acknowledged tokens are recorded, and
 * consumeCode sets the response of both consume and acknowledge. Listeners are called on the
 * caller's thread before the method returns, so a manager using this client finishes each step
 * inside the test's own call. The connection reports setup OK, ready and connected.
 */
package com.belbeza.gs.plugin.storekit;

import android.app.Activity;

import com.android.billingclient.api.*;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/** A Play Billing client that answers what the test gives it. */
final class TestBillingClient extends BillingClient {
    /**
     * Returned whole for every product details query, whatever ids were asked for.
     */
    final List<ProductDetails> products = new ArrayList<>();
    /**
     * Copied at each purchases query, so purchases added later are seen only by the next query.
     */
    final List<Purchase> owned = new ArrayList<>();
    /**
     * Holds the params' text for each launched flow; the tests check only its size.
     */
    final List<String> launched = new ArrayList<>();
    /**
     * Response code for both consumeAsync and acknowledgePurchase. It stays OK unless a test
     * changes it.
     */
    int consumeCode = BillingResponseCode.OK;
    /**
     * Tokens from the last consumeAsync and acknowledgePurchase calls; each stays null until its
     * method is called.
     */
    String consumed, acknowledged;

    static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    static ProductDetails product(String id, String formattedPrice, long micros) throws Exception {
        // ProductDetails has no public constructor here, so the one that takes JSON is made
        // accessible by reflection. The JSON describes a one-time "inapp" product whose micros and
        // formatted price feed Storekit's price parsing.
        Constructor<ProductDetails> c = ProductDetails.class.getDeclaredConstructor(String.class);
        c.setAccessible(true);
        return c.newInstance("{\"productId\":\"" + id + "\",\"type\":\"inapp\",\"title\":\"" + id + "\",\"name\":\"" + id
                + "\",\"description\":\"d\",\"oneTimePurchaseOfferDetails\":{\"priceAmountMicros\":" + micros
                + ",\"priceCurrencyCode\":\"USD\",\"formattedPrice\":\"" + formattedPrice + "\"}}");
    }

    @Override public void queryProductDetailsAsync(QueryProductDetailsParams p, ProductDetailsResponseListener l) {
        // The second list of the result, the products that were not fetched, is always empty.
        l.onProductDetailsResponse(result(BillingResponseCode.OK), QueryProductDetailsResult.create(products, new ArrayList<>()));
    }
    @Override public void queryPurchasesAsync(QueryPurchasesParams p, PurchasesResponseListener l) {
        l.onQueryPurchasesResponse(result(BillingResponseCode.OK), new ArrayList<>(owned));
    }
    @Override public BillingResult launchBillingFlow(Activity a, BillingFlowParams p) {
        launched.add(p.toString());
        return result(BillingResponseCode.OK);
    }
    @Override public void consumeAsync(ConsumeParams p, ConsumeResponseListener l) {
        consumed = p.getPurchaseToken();
        // The token is recorded before the listener runs, so it is set even when consumeCode is a
        // failure code.
        l.onConsumeResponse(result(consumeCode), consumed);
    }
    @Override public void acknowledgePurchase(AcknowledgePurchaseParams p, AcknowledgePurchaseResponseListener l) {
        acknowledged = p.getPurchaseToken();
        l.onAcknowledgePurchaseResponse(result(consumeCode));
    }
    /**
     * Setup finishes with OK at once, so a manager that connects on start goes on without waiting.
     */
    @Override public void startConnection(BillingClientStateListener l) { l.onBillingSetupFinished(result(BillingResponseCode.OK)); }
    @Override public boolean isReady() { return true; }
    @Override public int getConnectionState() { return ConnectionState.CONNECTED; }
    @Override public void endConnection() {}
    @Override public BillingResult isFeatureSupported(String f) { return result(BillingResponseCode.OK); }
    @Override public BillingResult showAlternativeBillingOnlyInformationDialog(Activity a, AlternativeBillingOnlyInformationDialogListener l) { return null; }
    @Override public BillingResult showExternalOfferInformationDialog(Activity a, ExternalOfferInformationDialogListener l) { return null; }
    @Override public BillingResult showInAppMessages(Activity a, InAppMessageParams p, InAppMessageResponseListener l) { return null; }
    @Override public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener l) {}
    @Override public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener l) {}
    @Override public void getBillingConfigAsync(GetBillingConfigParams p, BillingConfigResponseListener l) {}
    @Override public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener l) {}
    @Override public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener l) {}
}
