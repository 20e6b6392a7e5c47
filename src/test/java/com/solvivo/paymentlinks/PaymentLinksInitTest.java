/*
 * Covers init. A normal init loads boot data into ConfigManager. Three failure paths each record
 * initializeFailed as the first call, with a specific error.
 */
package com.solvivo.paymentlinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.solvivo.paymentlinks.config.ConfigManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.IllegalEnvironmentError;
import unnamed.InitError;
import unnamed.TokenErrorType;

@RunWith(RobolectricTestRunner.class)
public class PaymentLinksInitTest {
    @Rule
    public final PaymentsHarness harness = new PaymentsHarness();

    @Test
    public void initFetchesTheBootDataAndTellsTheGame() {
        harness.initAndWait();

        // Both the events URL and the base URL come from the harness server's url().
        assertEquals(harness.server.url() + "/v1/events", ConfigManager.bootLog.getEventsUrl());
        assertNotNull(ConfigManager.engine.settings.validation.orderValidation);
        assertEquals(harness.server.url(), ConfigManager.engine.paths.baseUrl);
    }

    @Test
    public void aSecondInitIsRefused() {
        harness.initAndWait();
        // A second init in the same run is refused with InitError.ALREADY_INITIALIZED.
        harness.init("sandbox");

        assertEquals("initializeFailed", harness.recorder.calls.get(0));
        assertSame(InitError.ALREADY_INITIALIZED, harness.recorder.error);
    }

    @Test
    public void anUnknownEnvironmentFailsWithoutBoot() {
        // qa is not an accepted environment. The failure is read right away, with no await.
        harness.init("qa");

        assertEquals("initializeFailed", harness.recorder.calls.get(0));
        assertSame(IllegalEnvironmentError.INSTANCE, harness.recorder.error);
    }

    @Test
    public void aKeyTheServerDoesNotKnowFailsTheBoot() {
        // The server rejects pk_unknown asynchronously, so the test waits for the first call. The
        // message is compared with one from a TokenErrorType built with the same key.
        harness.init("sandbox", "pk_unknown");
        PaymentsHarness.await(() -> !harness.recorder.calls.isEmpty());

        assertEquals("initializeFailed", harness.recorder.calls.get(0));
        assertEquals(new TokenErrorType("pk_unknown").formatMessage(), harness.recorder.error.formatMessage());
    }
}
