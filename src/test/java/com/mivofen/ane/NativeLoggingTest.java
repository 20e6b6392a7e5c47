/*
 * Checks that a context created through Extension for SGNMobile sends native logs and uncaught
 * thread exceptions to AS3 as async flash calls. The test also checks that disposing the context
 * stops both and restores the earlier default uncaught-exception handler. A runtime listener
 * attached to the activity records each async flash call as a JSON object in order.
 */
package com.mivofen.ane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.adobe.air.AppEntry;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A V2 context owns the process's native logging: its logs and uncaught errors reach AS3. */
@RunWith(RobolectricTestRunner.class)
public class NativeLoggingTest {

    @Test
    public void logsAndUncaughtErrorsReachAs3UntilTheV2ContextIsDisposed() throws Exception {
        Activity activity = Robolectric.buildActivity(AppEntry.class).setup().get();
        List<JSONObject> calls = new ArrayList<>();
        // Only calls at the ASYNC_FLASH_CALL level are recorded; any other level is ignored.
        FREContext.attachRuntime(activity, (context, code, level) -> {
            if (Context.ASYNC_FLASH_CALL.equals(level)) {
                try {
                    calls.add(new JSONObject(code));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
        // The previous handler is kept so the test can check it is restored after dispose.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        FREContext mobile = new Extension().createContext("com.lantatra.mobile.SGNMobile");
        // Calls made while the context was created are dropped, so the indexes used below start at
        // 0.
        calls.clear();

        // A boolean is passed where appInstalled expects another type. The resulting
        // FRETypeMismatchException is reported as an onLogReceived log instead of being thrown.
        mobile.getFunctions().get("appInstalled").call(mobile, new FREObject[] {FREObject.newObject(true)});
        JSONObject log = calls.get(0).getJSONArray("args").getJSONObject(0);
        assertEquals("onLogReceived", calls.get(0).getString("method"));
        assertEquals(7, log.getInt("severity"));
        assertEquals("Wrong arguments for appInstalled", log.getString("message"));
        assertTrue(log.getJSONObject("error").getString("message").startsWith("com.adobe.fre.FRETypeMismatchException"));

        Thread failing = new Thread(() -> {
            throw new IllegalStateException("worker failed");
        });
        failing.start();
        // join() makes sure the uncaught handler has run before calls index 1 is read.
        failing.join();
        JSONObject report = calls.get(1).getJSONArray("args").getJSONObject(0);
        assertEquals("reportUncaughtException", calls.get(1).getString("method"));
        // The report names the context type it came from as its source.
        assertEquals("com.lantatra.mobile.SGNMobile", report.getString("source"));
        assertEquals("java.lang.IllegalStateException: worker failed", report.getJSONObject("log").getJSONObject("error").getString("message"));

        mobile.dispose();
        Extension.warn("after dispose");
        // A warning sent after dispose adds no call, so the count stays at the two recorded above.
        assertEquals(2, calls.size());
        assertEquals(before, Thread.getDefaultUncaughtExceptionHandler());
    }
}
