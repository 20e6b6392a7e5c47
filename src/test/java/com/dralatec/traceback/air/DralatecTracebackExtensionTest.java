/*
 * Drives the extension the way the AIR runtime does: an Activity is attached, the extension is
 * initialized, a context is created, and each function is then found among the registered
 * functions by its class and called with FREObjects built from plain Java values. Results are
 * checked as booleans or null. What reached the SDK is read back from Robolectric's log under the
 * "DralatecTraceback" tag through sdkLog, which empties the log on each read. Each test first
 * clears the log so output from setup does not count.
 */
package com.dralatec.traceback.air;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.dralatec.traceback.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Plays the AIR runtime: extension -> context -> the function registered under a hidden key, found by its class. */
@RunWith(RobolectricTestRunner.class)
public class DralatecTracebackExtensionTest {
    /**
     * Rebuilt for every test in startRuntime and shared by every call through call().
     */
    private FREContext context;

    @Before
    public void startRuntime() {
        // The runtime gets a set-up Activity before the extension runs; no status listener is
        // passed, so these tests check only return values and log lines.
        FREContext.attachRuntime(Robolectric.buildActivity(Activity.class).setup().get(), null);
        DralatecTracebackExtension extension = new DralatecTracebackExtension();
        // initialize runs before createContext, in the same order the runtime uses.
        extension.initialize();
        context = extension.createContext(null);
    }

    /**
     * Scans every registered function because the test does not know the keys; the first one that
     * is an instance of the class (subclasses match too) is called, and a class with no match
     * fails the test.
     */
    private FREObject call(Class<? extends FREFunction> type, Object... args) throws Exception {
        for (FREFunction function : context.getFunctions().values()) {
            if (type.isInstance(function)) {
                return function.call(context, objects(args));
            }
        }
        throw new AssertionError(type + " is not registered");
    }

    /**
     * Turns Java values into FREObjects by type: a String[] becomes an FREArray, a Boolean a
     * boolean object, and anything else is cast to String, so passing an Integer would throw
     * ClassCastException.
     */
    private static FREObject[] objects(Object... args) throws Exception {
        FREObject[] objects = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg instanceof String[]) {
                String[] items = (String[]) arg;
                FREArray array = FREArray.newArray(items.length);
                for (int j = 0; j < items.length; j++) {
                    // A null entry is stored as its index number, giving the array a non-string
                    // item; with {"first", null, "third"} index 1 holds the number 1.
                    array.setObjectAt(j, items[j] == null ? FREObject.newObject(j) : FREObject.newObject(items[j]));
                }
                objects[i] = array;
            } else if (arg instanceof Boolean) {
                objects[i] = FREObject.newObject((Boolean) arg);
            } else {
                objects[i] = FREObject.newObject((String) arg);
            }
        }
        return objects;
    }

    private static void assertTrueResult(FREObject result) throws Exception {
        assertTrue(result.getAsBool());
    }

    /** What the SDK stand-in logged since the last call. */
    private static List<String> sdkLog() {
        // Collects the messages in log order, then clears the log so the next call sees only newer
        // lines.
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DralatecTraceback")) {
            lines.add(item.msg);
        }
        ShadowLog.clear();
        return lines;
    }

    @Test
    public void initializesAndKeepsUserIdsTagsConsentAndDebug() throws Exception {
        ShadowLog.clear();
        // Arguments are key, testMode and validateVersions, as the first expected log line shows;
        // no user id is given, so it logs user=null.
        assertTrueResult(call(InitializeDralatecTracebackFunction.class, "key-flags", true, false));
        assertTrueResult(call(InitializeDralatecTracebackWithUserIdFunction.class, "key-user", "player-1", false, true));
        // The config is JSON; testMode and userId come from it, and validateVersions is logged as
        // false since the JSON does not set it.
        assertTrueResult(call(initializeWithDralatecConfig.class, "key-config", "{\"testMode\":true,\"userId\":\"player-2\"}"));
        assertTrueResult(call(ChangeUserIdFunction.class, "player-3"));
        assertTrueResult(call(AddExtraUserIdFunction.class, "extra-3"));
        // The cast to Object makes the array a single vararg, so it becomes one FREArray instead
        // of three string arguments.
        assertTrueResult(call(AddTagsFunction.class, (Object) new String[] {"vip", "spender", "tester"}));
        assertTrueResult(call(RemoveTagsFunction.class, (Object) new String[] {"spender"}));
        assertTrueResult(call(SetUserConsentFunction.class, true));
        // One log line per SDK call, in call order; the two removed-and-added tags show that
        // remove takes only the listed tag.
        assertEquals(Arrays.asList("initialize key-flags testMode=true validateVersions=false user=null",
                "initialize key-user testMode=false validateVersions=true user=player-1",
                "initialize key-config testMode=true validateVersions=false user=player-2", "user player-3",
                "extra user extra-3", "add tags [vip, spender, tester]", "remove tags [spender]", "consent true"), sdkLog());

        assertTrueResult(call(SetDebugFunction.class, true));
        // Debug is a static flag on LogUtils, so it is read directly, in both directions.
        assertTrue(LogUtils.logDebug);
        assertTrueResult(call(SetDebugFunction.class, false));
        assertFalse(LogUtils.logDebug);
    }

    @Test
    public void badArgumentsAreLoggedAndChangeNothing() throws Exception {
        ShadowLog.clear();
        // A boolean where the key belongs: initialize logs it and answers false.
        assertFalse(call(InitializeDralatecTracebackFunction.class, false, true, true).getAsBool());
        // Too few arguments and an unreadable config: logged, false.
        assertFalse(call(InitializeDralatecTracebackWithUserIdFunction.class, "key").getAsBool());
        assertFalse(call(initializeWithDralatecConfig.class, "key", "not json").getAsBool());
        // Changing the user id to a non-string answers null instead.
        assertNull(call(ChangeUserIdFunction.class, true));
        // None of the failed calls reached the SDK: the log stays empty.
        assertEquals(Arrays.asList(), sdkLog());
    }

    @Test
    public void aNonStringTagEndsTheListAtTheItemsReadSoFar() throws Exception {
        ShadowLog.clear();
        // The number at index 1 stops reading, so "third" is never read and only "first" is added.
        assertTrueResult(call(AddTagsFunction.class, (Object) new String[] {"first", null, "third"}));
        assertEquals(Arrays.asList("add tags [first]"), sdkLog());
    }
}
