/*
 * Checks that the Amazon and Flexion stores end every call unpaid. Amazon, given no key or
 * merchant, fails initialize with reason "8" from its own threads, then fails purchase and consume
 * with "1". Flexion, with key "KEY", fails initialize with "7" at once and purchase with "1", and
 * still sends a probe. Each store has its own game object name, so its events are not mixed with
 * the other's.
 */
package com.belbeza.gs.plugin.storekit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.belbeza.gs.plugin.core.unity.UnityPluginContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The AMAZON store (Amazon IAP, with no Appstore on this machine) and the FLEXION stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StorekitStoresTest {

    @Test
    public void amazonAndFlexionEndUnpaid() throws Exception {
        UnityGame game = new UnityGame("StorekitAmazon");
        Storekit amazon = new Storekit(new UnityPluginContext("StorekitAmazon"), "amazon", null, null);
        amazon.initialize("gems:0,noads:1");
        // Amazon answers on its own threads, so await polls for up to thirty seconds.
        assertEquals("8", game.await("OnInitializeFail", 30).get("FailureReason").getAsString());
        amazon.purchase("gems");
        assertEquals("1", game.last("OnPurchaseFail").get("FailureReason").getAsString());
        amazon.consume("gems", "receipt-1");
        assertEquals("1", game.last("OnConsumeFail").get("FailureReason").getAsString());

        // A new UnityGame replaces the message listener and activity, so from here on only events
        // for the Flexion object are collected.
        game = new UnityGame("StorekitFlexion");
        Storekit flexion = new Storekit(new UnityPluginContext("StorekitFlexion"), "flexion", "KEY", null);
        flexion.initialize("gems:0,noads:1");
        // Read with last, without waiting, so the failure has been sent by the time the main
        // looper is idled.
        assertEquals("7", game.last("OnInitializeFail").get("FailureReason").getAsString());
        flexion.purchase("gems");
        assertEquals("1", game.last("OnPurchaseFail").get("FailureReason").getAsString());
        assertNull(game.last("OnPurchaseSuccess"));
        assertNotNull(game.last("Probe"));
    }
}
