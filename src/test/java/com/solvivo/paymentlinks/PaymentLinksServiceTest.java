/*
 * Checks the foreground service that CheckoutActivity starts during checkout, and the
 * setCheckoutServiceMode toggle. With POST_NOTIFICATIONS granted, the activity starts
 * CheckoutService. The test binds the service it created through the shadow application and runs
 * its start command, then checks the notification and the shared session buffer. Without the
 * permission no service start is recorded. The toggle returns true only when the game activity
 * implements CheckoutCapabilitiesService.
 */
package com.solvivo.paymentlinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import unnamed.CheckoutCapabilitiesService;

/** The payment-in-process notification of the checkout's foreground service, and its toggle. */
@RunWith(RobolectricTestRunner.class)
public class PaymentLinksServiceTest {
    @Rule
    public final PaymentsHarness harness = new PaymentsHarness();

    /** A game activity that lets the checkout run a foreground service. */
    public static class CapableActivity extends Activity implements CheckoutCapabilitiesService {
    }

    @Before
    public void setUp() throws Exception {
        // installBrowser(false) puts every test's checkout in external mode.
        PaymentsHarness.installBrowser(false);
    }

    private Intent checkoutActivityStart() {
        harness.initAndWait();
        harness.api.openCheckout("gem_pack_1", "player-7", harness.server.createPayLink("gem_pack_1", "Gem pack", 199));
        return shadowOf(harness.game).getNextStartedActivity();
    }

    @Test
    public void theCheckoutStartsTheServiceThatShowsThePaymentNotification() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Created first so the same instance can be returned on bind and then given the start
        // Intent.
        ServiceController<CheckoutService> service = Robolectric.buildService(CheckoutService.class).create();
        // Binding to CheckoutService returns this service's binder, so the activity reaches the
        // instance the test controls.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), CheckoutService.class), service.get().binder);
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, checkoutActivityStart()).setup().get();
        Intent serviceStart = shadowOf(checkout).getNextStartedService();
        assertEquals(CheckoutService.class.getName(), serviceStart.getComponent().getClassName());

        // Start command with flags 0 and start id 1.
        service.withIntent(serviceStart).startCommand(0, 1);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under id 3000.
        Notification notification = shadowOf(manager).getNotification(3000);
        assertEquals("Payment in Game is in process.", shadowOf(notification).getContentText());
        // The notification carries the ongoing flag, and the service also uses it as its
        // foreground notification.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(notification, shadowOf(service.get()).getLastForegroundNotification());
        // The activity and the service share the same ring buffer object.
        assertSame(checkout.ringBuffer, service.get().sessionBuffer);
    }

    @Test
    public void withoutTheNotificationPermissionNoServiceStarts() {
        Activity checkout = Robolectric.buildActivity(CheckoutActivity.class, checkoutActivityStart()).setup().get();

        // POST_NOTIFICATIONS is not granted here, so no service start is recorded.
        assertNull(shadowOf(checkout).getNextStartedService());
    }

    @Test
    public void theServiceModeIsHonouredOnlyForACapableHost() {
        harness.initAndWait();
        // The harness's default game activity does not implement CheckoutCapabilitiesService, so
        // the mode is refused.
        assertFalse(harness.api.setCheckoutServiceMode(true));

        PaymentsHarness.resetSdk();
        // Re-init with CapableActivity as the host.
        harness.game = Robolectric.buildActivity(CapableActivity.class).setup().get();
        harness.api.init(harness.game, new com.solvivo.paymentlinks.models.ConfigModel(PaymentsHarness.KEY, "sandbox"), harness.recorder);
        assertTrue(harness.api.setCheckoutServiceMode(true));
        // For a capable host, the return value follows the value passed in.
        assertFalse(harness.api.setCheckoutServiceMode(false));
    }
}
