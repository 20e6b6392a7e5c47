/*
 * Tests that plugin events and the MobileAdditions calls reach AS3 through the mobile context.
 * Each test builds an AirHost before using `MobileAdditions.getCallbacks()`, and results are read
 * from the flash calls the host records or from the shadowed toast and settings.
 */
package com.lantatra.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.provider.Settings;

import com.belbeza.gs.plugin.core.context.PluginEvent;
import com.belbeza.gs.plugin.core.flash.FlashPluginContext;
import com.belbeza.gs.plugin.core.flash.IANEContext;
import com.belbeza.gsma.MobileAdditions;
import com.belbeza.gsma.Unity.DialogSerializable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SGNMobilePluginCoreTest {

    @Test
    public void pluginEventsReachAs3ThroughTheMobileContext() throws Exception {
        AirHost host = new AirHost();
        // The host's context is used as the IANEContext that FlashPluginContext sends events
        // through.
        new FlashPluginContext((IANEContext) host.context).event(new PluginEvent("OnOpenStore", new DialogSerializable(1)));

        JSONObject event = new JSONObject((String) host.flashCallArg("onEventReceived"));
        assertEquals("OnOpenStore", event.getString("Event"));
        // Data is itself a JSON string inside the event, so it is parsed a second time.
        assertEquals(1, new JSONObject(event.getString("Data")).getInt("response"));
    }

    @Test
    public void toastAndAdvertisingIdAsPublicCallsWithTheirLogsInAs3() throws Exception {
        AirHost host = new AirHost();
        MobileAdditions additions = (MobileAdditions) MobileAdditions.getCallbacks();
        additions.toast("Progress saved");
        assertEquals("Progress saved", ShadowToast.getTextOfLatestToast());

        // On a device that is not made by Amazon, the call returns null and sends an explanatory
        // log to AS3 through onLogReceived.
        assertNull(additions.getAdvertisingId());
        JSONObject log = (JSONObject) host.flashCallArg("onLogReceived");
        assertTrue(log.getString("message").startsWith("The native call only works for Amazon devices"));
    }

    @Test
    public void onAmazonDevicesTheAdvertisingIdComesFromTheSettings() throws Exception {
        new AirHost();
        MobileAdditions additions = (MobileAdditions) MobileAdditions.getCallbacks();
        // With the manufacturer set to Amazon but no settings stored yet, the id is still null.
        ShadowBuild.setManufacturer("Amazon");
        ContentResolver cr = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver();
        assertNull(additions.getAdvertisingId());

        // A limit_ad_tracking value of 0 plus a stored advertising_id in Settings.Secure is what
        // makes the id readable.
        Settings.Secure.putInt(cr, "limit_ad_tracking", 0);
        Settings.Secure.putString(cr, "advertising_id", "amzn-ad-1");
        assertEquals("amzn-ad-1", additions.getAdvertisingId());
    }
}
