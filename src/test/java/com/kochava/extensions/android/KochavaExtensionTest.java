/*
 * Drives the Kochava extension through the ffi* function names that AS3 calls. The runtime is
 * attached with a listener that records each status event as "code level" in events. What the
 * tracker sends is read from Robolectric's log under the "KochavaTracker" tag: each line starting
 * "queued " carries JSON whose action and data sent() joins into one string, and the first such
 * line is the initial payload. Attribution is delivered through the main looper, so tests idle it
 * before they check events.
 */
package com.kochava.extensions.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

/** Plays the AIR runtime: extension -> context -> the ffi* functions AS3 calls; status events are collected. */
@RunWith(RobolectricTestRunner.class)
public class KochavaExtensionTest {
    /**
     * Filled by the status listener, in the order events are dispatched.
     */
    private final List<String> events = new ArrayList<>();
    private FREContext context;

    @Before
    public void startRuntime() {
        FREContext.attachRuntime(Robolectric.buildActivity(Activity.class).setup().get(),
                (ctx, code, level) -> events.add(code + " " + level));
        KochavaExtension extension = new KochavaExtension();
        extension.initialize();
        // The context type is an empty string.
        context = extension.createContext("");
        // Clears what setup logged, so sent() and logged() see only each test's own calls.
        ShadowLog.clear();
    }

    private FREObject call(String name, FREObject... args) {
        // Looks the function up by name; a name that is not registered gets null from the map and
        // the call throws NullPointerException.
        return context.getFunctions().get(name).call(context, args);
    }

    private static FREObject s(String value) throws Exception {
        return FREObject.newObject(value);
    }

    private static FREObject b(boolean value) throws Exception {
        return FREObject.newObject(value);
    }

    private static FREArray array(String... items) throws Exception {
        FREArray array = FREArray.newArray(items.length);
        for (int i = 0; i < items.length; i++) {
            array.setObjectAt(i, s(items[i]));
        }
        return array;
    }

    private static List<String> sent() throws Exception {
        // Does not clear the log, so each call returns everything queued since setup, starting
        // with the initial payload.
        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem line : ShadowLog.getLogsForTag("KochavaTracker")) {
            if (!line.msg.startsWith("queued ")) {
                continue;
            }
            // Strips the "queued " prefix; the remainder is parsed as JSON, and opt lets a missing
            // data field print as "null".
            JSONObject item = new JSONObject(line.msg.substring("queued ".length()));
            sent.add(item.optString("action") + " " + item.opt("data"));
        }
        return sent;
    }

    private static boolean logged(String message) {
        for (ShadowLog.LogItem line : ShadowLog.getLogsForTag("KochavaTracker")) {
            // Needs the whole message to match, not just a prefix.
            if (line.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    private FREObject init(String requestAttribution, FREObject names, FREObject values) throws Exception {
        // Only the attribution flag and the two identity arrays vary; the app id, currency, empty
        // fourth argument and both true flags stay fixed.
        return call("ffiInitKochava", s("kochava-app"), s("EUR"), s(requestAttribution), s(""), b(true), b(true), names, values);
    }

    @Test
    public void tracksSessionsEventsIdentityAndDeliversAttribution() throws Exception {
        // The attribution handler is set before init, so an attribution result has a listener when
        // it arrives.
        call("ffiSetAttributionHandler");
        // "1" requests attribution, and the initial payload records it as the string "true"; the
        // names and values arrays are paired by index.
        assertTrue(init("1", array("crm", "email"), array("42", "a@b.c")).getAsBool());
        assertTrue(logged("debug true"));
        // The initial item's string is "initial " followed by its JSON, so the prefix is cut off
        // before parsing.
        JSONObject initial = new JSONObject(sent().get(0).substring("initial ".length()));
        assertEquals("kochava-app", initial.getString("kochava_app_id"));
        assertEquals("EUR", initial.getString("currency"));
        assertEquals("true", initial.getString("request_attribution"));
        assertTrue(initial.getBoolean("app_limit_tracking"));
        assertEquals("42", initial.getJSONObject("identity_link").getString("crm"));
        assertEquals("a@b.c", initial.getJSONObject("identity_link").getString("email"));

        // Runs the work pending on the main looper, which records the attribution event and makes
        // the data readable.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("ATTRIBUTION_DATA {\"attribution\":\"false\"}"), events);
        assertEquals("{\"attribution\":\"false\"}", call("ffiGetAttributionData").getAsString());

        call("ffiOnActivated");
        call("ffiTrackEvent", s("purchase"), s("{\"sum\":3}"));
        call("ffiTrackSpatialEvent", s("walk"), FREObject.newObject(1.5), FREObject.newObject(2.0), FREObject.newObject(-3.25));
        call("ffiLinkIdentity", array("device"), array("d-7"));
        call("ffiDeepLink", s("game://level/3"));
        call("ffiLimitAdTracking", b(false));
        call("ffiOnDeactivated");
        // subList starts at 1 to skip the initial payload; the spatial line joins the three
        // doubles with commas and ends with ":" since nothing follows.
        assertEquals(List.of("session resume", "event purchase:{\"sum\":3}", "spatial walk@1.5,2.0,-3.25:",
                "identityLink {\"device\":\"d-7\"}", "deeplink game://level/3", "limit false", "session pause"),
                sent().subList(1, sent().size()));

        call("ffiSetDebug", b(false));
        assertTrue(logged("debug false"));
        // Robolectric's default build is not an Amazon device, so ffiIsKindle answers false.
        assertTrue(call("ffiIsAndroid").getAsBool());
        assertTrue(call("ffiIsKochavaAvailable").getAsBool());
        assertFalse(call("ffiIsKindle").getAsBool());
    }

    @Test
    public void trackerCallsBeforeInitAndBadArgumentsAreCaught() throws Exception {
        call("ffiOnActivated");
        // Before init, trackEvent answers null.
        assertNull(call("ffiTrackEvent", s("early"), s("")));
        call("ffiDeepLink", s("game://early"));
        // An identity list that is no array: init fails and answers null.
        assertNull(call("ffiInitKochava", s("kochava-app"), s("EUR"), s("1"), s(""), b(false), b(false), s("crm"), s("42")));
        // Neither the early tracker calls nor the failed init queued anything.
        assertEquals(List.of(), sent());
    }

    @Test
    public void initKeepsPairedIdentitiesAndRequestsAttributionOnlyForOne() throws Exception {
        call("ffiSetAttributionHandler");
        // Two names but one value: only the pair with a value is kept, and "true" (unlike "1")
        // adds no request_attribution and delivers no event.
        assertTrue(init("true", array("crm", "email"), array("42")).getAsBool());
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject initial = new JSONObject(sent().get(0).substring("initial ".length()));
        assertFalse(initial.has("request_attribution"));
        assertEquals("{\"crm\":\"42\"}", initial.getJSONObject("identity_link").toString());
        assertEquals(List.of(), events);
    }

    @Test
    public void kindleIsAnAmazonDeviceNamedKindleFireOrKf() throws Exception {
        // A model starting with "KF" counts as a Kindle on an Amazon device; "Fire TV" on the same
        // maker does not.
        ShadowBuild.setManufacturer("Amazon");
        ShadowBuild.setModel("KFTHWI");
        assertTrue(call("ffiIsKindle").getAsBool());
        ShadowBuild.setModel("Fire TV");
        assertFalse(call("ffiIsKindle").getAsBool());
    }
}
