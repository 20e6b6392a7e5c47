/*
 * Tests how the app handles the install-referrer broadcast. Each test edits the app's meta-data in
 * Robolectric's package manager and sends INSTALL_REFERRER to the app's own package. It then runs
 * the main looper and checks the received list. Receivers are named in the meta-data as
 * InstallReferrerReceiver1, 2 and so on, and are expected to run in that order.
 */
package com.lantatra.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerReceiverTest {
    /**
     * This list is static because the receivers are created from their class names, not by the
     * test; it is cleared before each test.
     */
    static final List<String> received = new ArrayList<>();

    public static class AttributionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getClass() gives the runtime subclass, so each subclass that inherits this method
            // tags its own entries.
            received.add(getClass().getSimpleName() + ":" + intent.getStringExtra("referrer"));
        }
    }

    public static class CampaignReceiver extends AttributionReceiver {}

    public static class LateReceiver extends AttributionReceiver {}

    private Context app;
    private Bundle metaData;

    @Before
    public void installApp() throws Exception {
        received.clear();
        app = RuntimeEnvironment.getApplication();
        // This is the live bundle behind the package info, so entries put here are seen by later
        // meta-data lookups.
        metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        // ContextUtils keeps the first app's meta-data for the process; each test installs its own app.
        Field instance = ContextUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void installReferrer() {
        // setPackage keeps the broadcast within this app.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=store"));
        // Runs the queued delivery so the receivers have run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theReferrerBroadcastReachesTheListedReceiver() {
        metaData.putString("InstallReferrerReceiver1", AttributionReceiver.class.getName());

        installReferrer();

        assertEquals(List.of("AttributionReceiver:utm_source=store"), received);
    }

    @Test
    public void theManifestHandsTheReferrerToTheAttributionSdk() {
        installReferrer();

        // With no receivers listed, the referrer is still expected to reach the attribution SDK
        // and be stored under raw_referrers.
        assertTrue(app.getSharedPreferences("adjust_preferences", Context.MODE_PRIVATE)
                .getString("raw_referrers", "").contains("utm_source=store"));
    }

    @Test
    public void aFailingReceiverIsSkippedAndTheListEndsAtTheFirstGap() {
        metaData.putString("InstallReferrerReceiver1", AttributionReceiver.class.getName());
        // Entry 2 names a class that cannot be loaded and is skipped, so 3 still runs. No entry 4
        // exists, so the list stops there and 5 is never reached.
        metaData.putString("InstallReferrerReceiver2", "com.example.MissingReceiver");
        metaData.putString("InstallReferrerReceiver3", CampaignReceiver.class.getName());
        metaData.putString("InstallReferrerReceiver5", LateReceiver.class.getName());

        installReferrer();

        assertEquals(List.of("AttributionReceiver:utm_source=store", "CampaignReceiver:utm_source=store"), received);
    }
}
