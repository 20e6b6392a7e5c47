/*
 * Exercises the option calls on harness.api before and after init. Before init, getSdkVersion and
 * checkCapabilities return null. After init, each option returns a value that the test compares
 * with ConfigManager.sessionInfo or with the registered plugin names. A browser mode enforced by
 * the server at boot overrides the one the game sets. The portrait lock is checked on the
 * CheckoutActivity that a later openCheckout starts.
 */
package com.solvivo.paymentlinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.lifecycle.DefaultLifecycleObserver;

import com.solvivo.paymentlinks.config.ConfigManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import unnamed.BrowserMode;
import unnamed.CheckoutPlugin;

/** The engine's options: capability check, custom plugin, browser mode, debug mode, portrait lock, SDK version. */
@RunWith(RobolectricTestRunner.class)
public class PaymentLinksOptionsTest {
    @Rule
    public final PaymentsHarness harness = new PaymentsHarness();

    @Test
    public void optionsAnswerOnlyOnceTheSdkIsInitialized() {
        // The not-initialized answer is null, not false.
        assertNull(harness.api.getSdkVersion());
        assertNull(harness.api.checkCapabilities());

        harness.initAndWait();

        assertEquals("2.0.0", harness.api.getSdkVersion());
        assertTrue(harness.api.setDebugMode(true));
        assertTrue(ConfigManager.sessionInfo.isDebugEnabled());
    }

    @Test
    public void capabilitiesNeedABrowserForTheChosenPlugin() {
        harness.initAndWait();
        // With no browser installed the check is false, and installBrowser(false) is enough to
        // make it true.
        assertFalse(harness.api.checkCapabilities());

        PaymentsHarness.installBrowser(false);
        assertTrue(harness.api.checkCapabilities());
    }

    @Test
    public void aCustomPluginIsRegisteredAfterTheBuiltInOnes() {
        harness.initAndWait();
        CheckoutPlugin custom = new CheckoutPlugin() {
            @Override public String getName() { return "plugin_checkout_webview"; }
            @Override public boolean isSupport(Context context) { return true; }
            @Override public void launch(Activity activity, Bundle params) { }
            @Override protected DefaultLifecycleObserver createObserver() { return new DefaultLifecycleObserver() { }; }
        };

        // registerPlugin returns all names in order: the two built-in plugins first, then the
        // custom one.
        assertEquals(Arrays.asList("plugin_checkout_chrome_tab", "plugin_checkout_external", "plugin_checkout_webview"), harness.api.registerPlugin(custom));
    }

    @Test
    public void theBrowserModeIsStoredUnlessUnknownOrOverridden() {
        harness.initAndWait();
        assertEquals("external", harness.api.setBrowserMode("external"));
        assertEquals(BrowserMode.BROWSER_ENFORCEMENT_EXTERNAL, ConfigManager.sessionInfo.getBrowserMode());

        // An unknown mode returns internal and leaves the stored mode unchanged, still external.
        assertEquals("internal", harness.api.setBrowserMode("fullscreen"));
        assertEquals(BrowserMode.BROWSER_ENFORCEMENT_EXTERNAL, ConfigManager.sessionInfo.getBrowserMode());

        // resetSdk allows a second init, so this boot can carry enforceBrowser internal.
        PaymentsHarness.resetSdk();
        harness.server.enforceBrowser = "internal";
        harness.initAndWait();
        // Under enforcement, setBrowserMode returns internal and stores nothing, so the mode stays
        // null.
        assertEquals("internal", harness.api.setBrowserMode("external"));
        assertNull(ConfigManager.sessionInfo.getBrowserMode());
    }

    @Test
    public void thePortraitLockTurnsTheCheckoutScreenUpright() {
        PaymentsHarness.installBrowser(false);
        harness.initAndWait();
        // The lock is set before openCheckout, and the activity built from the started Intent
        // requests portrait.
        assertTrue(harness.api.setPortraitOrientationLock(true));
        harness.api.openCheckout("gem_pack_1", "player-7", harness.server.createPayLink("gem_pack_1", "Gem pack", 199));

        Activity checkout = Robolectric.buildActivity(CheckoutActivity.class, shadowOf(harness.game).getNextStartedActivity()).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, checkout.getRequestedOrientation());
    }
}
