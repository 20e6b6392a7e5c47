/*
 * Follows a checkout through to order validation. setUp enforces internal mode with a browser
 * installed. openCheckout inits, starts a purchase, and builds CheckoutActivity from the started
 * Intent, keeping the redirectUrl from its checkout_url. A test tells the server the payment
 * outcome with pay. It then delivers the redirect to the running activity as a new VIEW Intent and
 * waits for the recorder to gain a call. The recorder's call list, last order and last error show
 * how each outcome was reported.
 */
package com.solvivo.paymentlinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import unnamed.CheckoutErrors;
import unnamed.OrderValidationTimeoutError;
import unnamed.SessionErrors;

/** The payment redirect comes back and the order is validated with the server. */
@RunWith(RobolectricTestRunner.class)
public class PaymentLinksOrderTest {
    @Rule
    public final PaymentsHarness harness = new PaymentsHarness();
    private ActivityController<CheckoutActivity> checkout;
    /**
     * Taken from the checkout URL so that redirect can build a return URL from it.
     */
    private String redirectUrl;

    @Before
    public void setUp() throws Exception {
        harness.server.enforceBrowser = "internal";
        PaymentsHarness.installBrowser(true);
    }

    private void openCheckout(String purchaseId) {
        harness.initAndWait();
        startCheckout(purchaseId);
    }

    /**
     * Kept apart from openCheckout so a second purchase can start without another init.
     */
    private void startCheckout(String purchaseId) {
        harness.api.openCheckout(purchaseId, "player-7", harness.server.createPayLink(purchaseId, "Gem pack", 199));
        Intent start = shadowOf(harness.game).getNextStartedActivity();
        redirectUrl = Uri.parse(start.getStringExtra("checkout_url")).getQueryParameter("redirectUrl");
        checkout = Robolectric.buildActivity(CheckoutActivity.class, start).setup();
    }

    private void redirect(String purchaseId, String status) {
        // The call count is taken before the redirect, so the wait ends on a new call and not on
        // one already recorded.
        int before = harness.recorder.calls.size();
        // newIntent stands for the browser returning to the already running activity with the
        // redirect.
        checkout.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(harness.server.redirectFor(redirectUrl, purchaseId, status))));
        PaymentsHarness.await(() -> harness.recorder.calls.size() > before);
    }

    private boolean paymentStatusSent(String status) {
        // Checks the server log for an Event upload of SDK_PAYMENT_STATUS with the given status.
        return PaymentsHarness.serverLogged("Event upload", "\"eventName\":\"SDK_PAYMENT_STATUS\"", "\"paymentStatus\":\"" + status + "\"");
    }

    @Test
    public void aPaidOrderIsValidatedAndReportedAsASuccess() {
        openCheckout("gem_pack_1");
        // The redirect status is success in these tests, so the outcome set with pay decides what
        // is reported.
        harness.server.pay("gem_pack_1", "charge_succeed");
        redirect("gem_pack_1", "success");

        assertEquals("success", harness.recorder.calls.get(1));
        assertEquals("gem_pack_1", harness.recorder.order.getPurchaseId());
        assertEquals("player-7", harness.recorder.order.getCustomerId());
        assertEquals(199, harness.recorder.order.getPrice());
        // The status event goes out asynchronously, hence the wait.
        PaymentsHarness.await(() -> paymentStatusSent("success"));
    }

    @Test
    public void aSecondPaidPurchaseInTheSameRunIsReportedToo() {
        openCheckout("gem_pack_1");
        harness.server.pay("gem_pack_1", "charge_succeed");
        redirect("gem_pack_1", "success");
        startCheckout("gem_pack_2");
        harness.server.pay("gem_pack_2", "charge_succeed");
        redirect("gem_pack_2", "success");

        // Each purchase adds its own success call after initialized.
        assertEquals(Arrays.asList("initialized", "success", "success"), harness.recorder.calls);
        assertEquals("gem_pack_2", harness.recorder.order.getPurchaseId());
    }

    @Test
    public void aCanceledPaymentIsReportedAsCanceled() {
        openCheckout("gem_pack_1");
        harness.server.pay("gem_pack_1", "payment_canceled");
        redirect("gem_pack_1", "success");

        assertEquals("canceled", harness.recorder.calls.get(1));
        assertSame(CheckoutErrors.paymentCanceled, harness.recorder.error);
        PaymentsHarness.await(() -> paymentStatusSent("canceled"));
    }

    @Test
    public void aFailedChargeIsReportedAsFailed() {
        openCheckout("gem_pack_1");
        harness.server.pay("gem_pack_1", "charge_failed");
        redirect("gem_pack_1", "success");

        assertEquals("failed", harness.recorder.calls.get(1));
        assertSame(SessionErrors.chargeFailed, harness.recorder.error);
    }

    @Test
    public void anOtherOrderEventCancelsTheSessionOnTheServer() {
        openCheckout("gem_pack_1");
        // payment_expired is reported as canceled, and the server logs that the session was
        // canceled.
        harness.server.pay("gem_pack_1", "payment_expired");
        redirect("gem_pack_1", "success");

        assertEquals("canceled", harness.recorder.calls.get(1));
        assertTrue(PaymentsHarness.serverLogged("Session canceled: gem_pack_1"));
    }

    @Test
    public void anOrderThatStaysPendingTimesOut() {
        // Longer than one request's 15 s timeout: the boot's validation timeout bounds the polling.
        harness.server.validationTimeoutMs = 16000;
        // No pay call is made, so validation never sees a final state and ends in
        // ORDER_VALIDATION_TIMEOUT.
        openCheckout("gem_pack_1");
        redirect("gem_pack_1", "success");

        assertEquals("failed", harness.recorder.calls.get(1));
        assertEquals(OrderValidationTimeoutError.ORDER_VALIDATION_TIMEOUT, harness.recorder.error);
    }

    @Test
    public void aCanceledRedirectIsReportedWithoutValidation() {
        openCheckout("gem_pack_1");
        // With no pay call at all, the canceled redirect alone yields canceled with
        // CheckoutErrors.paymentCanceled.
        redirect("gem_pack_1", "canceled");

        assertEquals("canceled", harness.recorder.calls.get(1));
        assertSame(CheckoutErrors.paymentCanceled, harness.recorder.error);
    }
}
