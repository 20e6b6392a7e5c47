/*
 * Checks openCheckout under the shared PaymentsHarness rule. After init, a test gets a pay link
 * from the harness server, calls openCheckout, and reads the Intent the game activity started. The
 * extras checkout_browser_mode and checkout_url carry the mode chosen and the URL built. The mode
 * depends on installBrowser(true) or installBrowser(false) and on the server's enforceBrowser
 * value. Later tests pass that Intent to CheckoutActivity and inspect the browser Intent it
 * starts. Rejected links or URLs end in a failure recorded by the recorder, with no activity
 * started.
 */
package com.solvivo.paymentlinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.solvivo.paymentlinks.config.ConfigManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.ErrorCatalog;
import unnamed.PayLinkErrorType;

/** Opening a checkout from the engine's call and showing it in the browser. */
@RunWith(RobolectricTestRunner.class)
public class PaymentLinksCheckoutTest {
    @Rule
    public final PaymentsHarness harness = new PaymentsHarness();

    /**
     * Returns null when openCheckout started nothing. getNextStartedActivity also consumes the
     * Intent, so each call sees a fresh one.
     */
    private Intent open(String purchaseId) {
        harness.initAndWait();
        String payLink = harness.server.createPayLink(purchaseId, "Gem pack", 199);
        harness.api.openCheckout(purchaseId, "player-7", payLink);
        return shadowOf(harness.game).getNextStartedActivity();
    }

    @Test
    public void openCheckoutValidatesBuildsTheUrlAndStartsTheCheckoutActivity() {
        // With installBrowser(true) and no enforcement, the mode is twa.
        PaymentsHarness.installBrowser(true);
        Intent started = open("gem_pack_1");

        assertEquals(CheckoutActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("twa", started.getStringExtra("checkout_browser_mode"));
        Uri url = Uri.parse(started.getStringExtra("checkout_url"));
        // The built URL keeps the /pay/ path and gains platform, browserType, resource and
        // redirectUrl query parameters. browserType repeats the chosen mode.
        assertTrue(url.getPath().startsWith("/pay/"));
        assertEquals("android", url.getQueryParameter("platform"));
        assertEquals("twa", url.getQueryParameter("browserType"));
        assertEquals("pl_sdk", url.getQueryParameter("resource"));
        assertEquals("acnative-air.com.sgn.cookiejam://action", url.getQueryParameter("redirectUrl"));
        // openCheckout also stores the player id as the session's customer id.
        assertEquals("player-7", ConfigManager.sessionInfo.getCustomerId());
    }

    @Test
    public void anEnforcedInternalBrowserUsesTheCustomTabDefault() {
        // When the server enforces internal, twa turns into cct even though the browser is
        // capable.
        harness.server.enforceBrowser = "internal";
        PaymentsHarness.installBrowser(true);

        assertEquals("cct", open("gem_pack_1").getStringExtra("checkout_browser_mode"));
    }

    @Test
    public void withoutATrustedWebActivityBrowserTheCheckoutOpensExternally() {
        PaymentsHarness.installBrowser(false);

        // installBrowser(false) gives external.
        assertEquals("external", open("gem_pack_1").getStringExtra("checkout_browser_mode"));
    }

    @Test
    public void aPayLinkOutsideThePatternsFailsThePurchase() {
        harness.initAndWait();
        // This link is rejected: index 1 is failed, after the init call at index 0.
        harness.api.openCheckout("gem_pack_1", "player-7", "https://checkout.payments.test/pay/abc");

        assertEquals("failed", harness.recorder.calls.get(1));
        assertSame(PayLinkErrorType.INVALID_PAY_LINK, harness.recorder.error);
        assertNull(shadowOf(harness.game).getNextStartedActivity());
    }

    @Test
    public void aCheckoutUrlThatIsNotHttpsFailsThePurchase() {
        // With useCheckoutWrapper set, nothing starts, and the error is ErrorCatalog.UNKNOWN
        // rather than INVALID_PAY_LINK.
        harness.server.useCheckoutWrapper = true;
        Intent started = open("gem_pack_1");

        assertNull(started);
        assertSame(ErrorCatalog.UNKNOWN, harness.recorder.error);
    }

    @Test
    public void theCheckoutActivityShowsACustomTabAndClosesWithTheBrowser() {
        harness.server.enforceBrowser = "internal";
        PaymentsHarness.installBrowser(true);
        // setup() takes the activity through create, start and resume, so the browser is launched
        // before the assertions run.
        ActivityController<CheckoutActivity> checkout = Robolectric.buildActivity(CheckoutActivity.class, open("gem_pack_1")).setup();

        Intent browser = shadowOf(checkout.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(PaymentsHarness.BROWSER, browser.getPackage());
        // The browser is targeted by package and the Intent carries the custom tabs session extra.
        assertTrue(browser.hasExtra("android.support.customtabs.extra.SESSION"));
        assertEquals("cct", browser.getData().getQueryParameter("browserType"));

        // A pause followed by a resume stands for coming back from the browser, and the activity
        // finishes.
        checkout.pause().resume();
        assertTrue(checkout.get().isFinishing());
    }

    @Test
    public void theTwaModeLaunchesATrustedWebActivityInTheBrowsersSession() {
        PaymentsHarness.installBrowser(true);
        ActivityController<CheckoutActivity> checkout = Robolectric.buildActivity(CheckoutActivity.class, open("gem_pack_1")).setup();
        // The TWA launch arrives later, so the test waits until an Intent is queued. peek does not
        // consume it, so getNextStartedActivity still returns it.
        PaymentsHarness.await(() -> shadowOf(checkout.get()).peekNextStartedActivity() != null);

        Intent browser = shadowOf(checkout.get()).getNextStartedActivity();
        assertEquals(PaymentsHarness.BROWSER, browser.getPackage());
        assertTrue(browser.getBooleanExtra("android.support.customtabs.extra.LAUNCH_AS_TRUSTED_WEB_ACTIVITY", false));
        assertEquals("twa", browser.getData().getQueryParameter("browserType"));
    }

    @Test
    public void theExternalModeOpensTheDefaultBrowser() {
        PaymentsHarness.installBrowser(false);
        ActivityController<CheckoutActivity> checkout = Robolectric.buildActivity(CheckoutActivity.class, open("gem_pack_1")).setup();

        Intent browser = shadowOf(checkout.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // No package is set, so the system's default browser handles the view.
        assertNull(browser.getPackage());
        assertEquals("external", browser.getData().getQueryParameter("browserType"));
    }
}
