/*
 * Drives Storekit on the "google" store the way the Unity side does: each call is made on a
 * Storekit, and its result is read back as an event sent to the "Storekit" game object through
 * UnityGame. Most tests go through storekitWith. It wires a GoogleBillingManager to a
 * TestBillingClient by replacing Storekit's static manager field, so the billing answers arrive
 * synchronously. The tests then call onPurchasesUpdated themselves, as the library would after a
 * purchase flow. Purchases are JSON strings signed with a test RSA key whose public half is given
 * to Storekit, so receipt validation runs against real signatures.
 */
package com.belbeza.gs.plugin.storekit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.belbeza.gs.plugin.core.unity.UnityPluginContext;
import com.belbeza.gs.plugin.storekit.google.GoogleBillingManager;
import com.google.gson.JsonObject;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Collections;

/** Storekit on the Google store, as Unity creates and calls it. */
@RunWith(RobolectricTestRunner.class)
public class StorekitGoogleTest {
    /**
     * Merchant id given to Storekit and the manager. In merchantCheckAppliesToOrdersOfItsDateRange
     * an order id that starts with it and a dot passes the merchant check, and one with another
     * prefix fails.
     */
    private static final String MERCHANT = "12999763169054705758";
    /**
     * A purchase time inside the range where the merchant check applies. Purchases stamped with
     * the current time and GPA order ids succeed in these tests, so they fall outside that check.
     */
    private static final long IN_MERCHANT_RANGE = 1388577600000L; // 2014-01-01
    /**
     * Static, so the 2048-bit RSA pair is generated only while it is still null and is then reused
     * by later tests.
     */
    private static KeyPair keys;

    /**
     * Collects the events sent to the "Storekit" object. It is built in setUp, so each test starts
     * with an empty event list and a fresh activity.
     */
    private UnityGame game;
    private UnityPluginContext context;
    /**
     * Base64 of the public key's X.509 encoding, the form Storekit and the manager are given for
     * checking purchase signatures.
     */
    private String publicKey;

    @Before
    public void setUp() throws Exception {
        if (keys == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keys = generator.generateKeyPair();
        }
        // NO_WRAP keeps the encoded key on one line with no line breaks.
        publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        // UnityGame sets UnityPlayer's current activity and message listener, so it is built
        // before any Storekit call can send an event.
        game = new UnityGame("Storekit");
        context = new UnityPluginContext("Storekit");
    }

    private static String sign(String data) throws Exception {
        // Signs the exact UTF-8 bytes of the JSON with SHA1withRSA. The Purchase carries the same
        // string, so any change to the JSON after signing stops the signature from matching, which
        // receiptValidationCanBeSwitchedOffAndOn relies on.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes("UTF-8"));
        return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
    }

    private static String purchaseJson(String sku, String orderId, long time, int state) {
        // Builds the purchase JSON by concatenation. purchaseToken is "tok-" plus the sku, so
        // "gems" gives "tok-gems", the consumeToken the tests expect in receipts. The billing
        // library reads purchaseState 4 as pending and 0 as purchased.
        return "{\"orderId\":\"" + orderId + "\",\"packageName\":\"air.game\",\"productId\":\"" + sku + "\",\"purchaseTime\":" + time
                + ",\"purchaseState\":" + state + ",\"purchaseToken\":\"tok-" + sku + "\",\"acknowledged\":false}";
    }

    /**
     * Signs the JSON and wraps both in a Purchase, the form the billing library hands to its
     * listeners.
     */
    private static Purchase signed(String sku, String orderId, long time, int state) throws Exception {
        String json = purchaseJson(sku, orderId, time, state);
        return new Purchase(json, sign(json));
    }

    /** A Storekit whose Google manager talks to the test's own client; products are loaded. */
    private GoogleBillingManager storekitWith(TestBillingClient client, Storekit[] out) throws Exception {
        // The probe shares the plugin context, so its events reach the same game object the tests
        // read, as eachCallSendsAProbeWithItsResult checks.
        AnalyticsProbe probe = new AnalyticsProbe(context);
        Storekit storekit = new Storekit(context, probe, "google", publicKey, MERCHANT);
        GoogleBillingManager manager = new GoogleBillingManager(context, storekit, probe, publicKey, MERCHANT, client);
        // Storekit keeps its manager in a static field. The field is overwritten after the
        // Storekit is built and before initialize, so initialize and every later call reach the
        // manager backed by the test client.
        Field field = Storekit.class.getDeclaredField("manager");
        field.setAccessible(true);
        field.set(null, manager);
        client.products.add(TestBillingClient.product("gems", "$0.99", 990000));
        client.products.add(TestBillingClient.product("noads", "1,99\u00a0€", 1990000));
        // The list pairs each product id with a number; consumeConsumesOrAcknowledges shows gems
        // (0) being consumed and noads (1) being acknowledged. The client answers synchronously,
        // so the initialize result event has been sent when this returns, and tests read it with
        // last instead of await.
        storekit.initialize("gems:0,noads:1");
        out[0] = storekit;
        return manager;
    }

    @Test
    public void initializeAgainstTheUnreachableStoreFails() throws Exception {
        // Uses the constructor without a probe or test client, so the real billing client is used.
        // The store cannot be reached here, and the failure arrives on another thread, so the test
        // uses await for up to five seconds.
        new Storekit(context, "google", publicKey, MERCHANT).initialize("gems:0,noads:1");
        JsonObject fail = game.await("OnInitializeFail", 5);
        assertNotNull(fail);
        assertNull(game.last("OnInitializeSuccess"));
    }

    @Test
    public void initializeLoadsProductsAndOwnedPurchases() throws Exception {
        TestBillingClient client = new TestBillingClient();
        // A noads purchase already owned at initialize appears as that product's Receipt. gems,
        // with nothing owned, has no Receipt key.
        client.owned.add(signed("noads", "GPA.1", System.currentTimeMillis(), 0));
        storekitWith(client, new Storekit[1]);
        JsonObject success = game.last("OnInitializeSuccess");
        assertEquals(2, success.getAsJsonArray("StorekitProducts").size());
        for (var element : success.getAsJsonArray("StorekitProducts")) {
            JsonObject product = element.getAsJsonObject();
            if (product.get("ProductId").getAsString().equals("noads")) {
                assertEquals("tok-noads", product.getAsJsonObject("Receipt").get("consumeToken").getAsString());
                assertEquals("€", product.get("CurrencySymbol").getAsString());
                assertEquals("1,99", product.get("PriceValue").getAsString());
            } else {
                assertFalse(product.has("Receipt"));
                assertEquals(0.99, product.get("PriceDouble").getAsDouble(), 1e-9);
            }
        }
    }

    @Test
    public void purchaseEndsInSuccessOrPending() throws Exception {
        TestBillingClient client = new TestBillingClient();
        Storekit[] storekit = new Storekit[1];
        GoogleBillingManager manager = storekitWith(client, storekit);
        // purchase launches exactly one billing flow on the client. The test then plays the
        // library's part by calling onPurchasesUpdated with a signed order in the purchased state.
        storekit[0].purchase("gems");
        assertEquals(1, client.launched.size());
        manager.onPurchasesUpdated(TestBillingClient.result(BillingClient.BillingResponseCode.OK),
                Collections.singletonList(signed("gems", "GPA.2", System.currentTimeMillis(), 0)));
        JsonObject success = game.last("OnPurchaseSuccess");
        assertEquals("tok-gems", success.getAsJsonObject("StorekitProduct").getAsJsonObject("Receipt").get("consumeToken").getAsString());

        // noads is first reported in state 4 (pending) and then again for the same order GPA.3 in
        // state 0. After both updates the last pending event must still name noads.
        storekit[0].purchase("noads");
        manager.onPurchasesUpdated(TestBillingClient.result(BillingClient.BillingResponseCode.OK),
                Collections.singletonList(signed("noads", "GPA.3", System.currentTimeMillis(), 4)));
        manager.onPurchasesUpdated(TestBillingClient.result(BillingClient.BillingResponseCode.OK),
                Collections.singletonList(signed("noads", "GPA.3", System.currentTimeMillis(), 0)));
        assertEquals("noads", game.last("OnPendingPurchase").getAsJsonObject("StorekitProduct").get("ProductId").getAsString());

        storekit[0].purchase("gems");
        // A cancel from the library comes with a null purchase list and is expected to end in
        // failure reason "5".
        manager.onPurchasesUpdated(TestBillingClient.result(BillingClient.BillingResponseCode.USER_CANCELED), null);
        assertEquals("5", game.last("OnPurchaseFail").get("FailureReason").getAsString());
    }

    @Test
    public void merchantCheckAppliesToOrdersOfItsDateRange() throws Exception {
        TestBillingClient client = new TestBillingClient();
        GoogleBillingManager manager = storekitWith(client, new Storekit[1]);
        // With the purchase time inside the merchant range, an order prefix other than MERCHANT
        // fails with reason "4" and sends no success. The next order, prefixed with MERCHANT and a
        // dot, succeeds.
        manager.onPurchasesUpdated(TestBillingClient.result(BillingClient.BillingResponseCode.OK),
                Collections.singletonList(signed("gems", "55555.1371079406387615", IN_MERCHANT_RANGE, 0)));
        assertEquals("4", game.last("OnPurchaseFail").get("FailureReason").getAsString());
        assertNull(game.last("OnPurchaseSuccess"));
        manager.onPurchasesUpdated(TestBillingClient.result(BillingClient.BillingResponseCode.OK),
                Collections.singletonList(signed("gems", MERCHANT + ".1371079406387615", IN_MERCHANT_RANGE, 0)));
        assertNotNull(game.last("OnPurchaseSuccess"));
    }

    @Test
    public void consumeConsumesOrAcknowledges() throws Exception {
        TestBillingClient client = new TestBillingClient();
        Storekit[] storekit = new Storekit[1];
        storekitWith(client, storekit);
        // gems goes through consumeAsync and noads through acknowledgePurchase, and both report
        // OnConsumeSuccess naming the product.
        storekit[0].consume("gems", "tok-gems");
        assertEquals("tok-gems", client.consumed);
        assertEquals("gems", game.last("OnConsumeSuccess").getAsJsonObject("StorekitProduct").get("ProductId").getAsString());
        storekit[0].consume("noads", "tok-noads");
        assertEquals("tok-noads", client.acknowledged);
        assertEquals("noads", game.last("OnConsumeSuccess").getAsJsonObject("StorekitProduct").get("ProductId").getAsString());
        // consumeCode drives the answers to both consume and acknowledge. SERVICE_UNAVAILABLE is
        // expected to come back as failure reason "7".
        client.consumeCode = BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE;
        storekit[0].consume("gems", "tok-gems");
        assertEquals("7", game.last("OnConsumeFail").get("FailureReason").getAsString());
    }

    @Test
    public void refreshRestoresOwnedPurchases() throws Exception {
        TestBillingClient client = new TestBillingClient();
        Storekit[] storekit = new Storekit[1];
        storekitWith(client, storekit);
        // Nothing was owned at initialize, so there is no pending event yet. The purchase added
        // afterwards is seen only through refreshPurchases, which reports it as a pending purchase
        // whose receipt carries its orderId.
        assertNull(game.last("OnPendingPurchase"));
        client.owned.add(signed("noads", "GPA.6", System.currentTimeMillis(), 0));
        storekit[0].refreshPurchases();
        JsonObject restored = game.last("OnPendingPurchase").getAsJsonObject("StorekitProduct");
        assertEquals("noads", restored.get("ProductId").getAsString());
        assertEquals("GPA.6", restored.getAsJsonObject("Receipt").get("orderId").getAsString());
    }

    @Test
    public void subscriptionCheckAndOpenStore() throws Exception {
        Storekit[] storekit = new Storekit[1];
        storekitWith(new TestBillingClient(), storekit);
        // gems is listed as a one-time "inapp" product and the client owns nothing, so the check
        // reports inactive.
        storekit[0].isSubscriptionActive("gems");
        assertFalse(game.last("OnSubscriptionChecked").get("SubscriptionActive").getAsBoolean());
        storekit[0].openStore("air.game");
        Intent intent = shadowOf(UnityPlayer.currentActivity).getNextStartedActivity();
        assertEquals("market://details?id=air.game", intent.getDataString());
        assertNotNull(game.last("OnOpenStore"));
    }

    @Test
    public void receiptValidationCanBeSwitchedOffAndOn() throws Exception {
        TestBillingClient client = new TestBillingClient();
        Storekit[] storekit = new Storekit[1];
        GoogleBillingManager manager = storekitWith(client, storekit);
        String json = purchaseJson("gems", "GPA.7", System.currentTimeMillis(), 0);
        // With validation off, a purchase whose signature was not made by sign is still accepted.
        storekit[0].setReceiptValidation(false);
        manager.onPurchasesUpdated(TestBillingClient.result(BillingClient.BillingResponseCode.OK),
                Collections.singletonList(new Purchase(json, "bm90IGEgc2lnbmF0dXJl")));
        assertNotNull(game.last("OnPurchaseSuccess"));
        storekit[0].setReceiptValidation(true);
        // With validation on, the JSON is changed to order GPA.8 and token tok-2 but keeps the
        // signature of the unchanged JSON. Verification therefore fails, with reason "4".
        manager.onPurchasesUpdated(TestBillingClient.result(BillingClient.BillingResponseCode.OK),
                Collections.singletonList(new Purchase(json.replace("GPA.7", "GPA.8").replace("tok-gems", "tok-2"), sign(json))));
        assertEquals("4", game.last("OnPurchaseFail").get("FailureReason").getAsString());
    }

    @Test
    public void eachCallSendsAProbeWithItsResult() throws Exception {
        Storekit[] storekit = new Storekit[1];
        storekitWith(new TestBillingClient(), storekit);
        // Each Storekit call also sends a Probe event that names the call and carries its outcome
        // and boolean result.
        storekit[0].purchase("gems");
        JsonObject probe = game.last("Probe");
        assertEquals("purchase", probe.get("name").getAsString());
        assertEquals("ok", probe.get("outcome").getAsString());
        assertTrue(probe.get("result").getAsBoolean());
    }
}
