/*
 * Checks where failures and events end up. A crash given to the default uncaught-exception handler
 * after init is appended as an NDJSON line with the trace id and the stack text. It is then handed
 * to the handler that was set before init. A warning caused by a second init reaches the log
 * endpoint exactly once. An analytics event raised while the shadow ConnectivityManager reports no
 * network stays in AnalyticHandler's pending list until a network callback reports one available.
 */
package com.solvivo.paymentlinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solvivo.paymentlinks.config.ConfigManager;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.AnalyticHandler;

/** SDK crashes go to the logs file; log and analytics events go to the server, analytics waiting while offline. */
@RunWith(RobolectricTestRunner.class)
public class PaymentLinksReportingTest {
    @Rule
    public final PaymentsHarness harness = new PaymentsHarness();

    @Test
    public void anSdkCrashIsWrittenToTheLogsFileAndHandedOn() throws Exception {
        AtomicReference<Throwable> handedOn = new AtomicReference<>();
        // Installed before init; the handedOn reference shows whether the crash was passed along
        // to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.set(e));
        harness.initAndWait();
        ConfigManager.sessionInfo.setTraceId("trace-1");
        RuntimeException crash = new RuntimeException("checkout crashed");

        // Calls the handler that is the default now, the one in place after init.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        List<String> lines = Files.readAllLines(new File(RuntimeEnvironment.getApplication().getFilesDir(), "com_solvivo_paymentlinks_logs.ndjson").toPath());
        // Only the last line is read, since the file can already hold lines from earlier writes.
        JSONObject line = new JSONObject(lines.get(lines.size() - 1));
        assertEquals("trace-1", line.getString("traceId"));
        assertTrue(line.getString("logs").startsWith("java.lang.RuntimeException: checkout crashed"));
        assertSame(crash, handedOn.get());
    }

    @Test
    public void aLogEventIsSentToTheLogEndpointOnce() throws Exception {
        harness.initAndWait();
        // The second init is refused, and the warning about it is uploaded.
        harness.init("sandbox");

        PaymentsHarness.await(() -> PaymentsHarness.serverLogged("Log upload", "already initialized", "\"severity\":\"warning\""));
        // Waits 500 ms more so a duplicate upload would have time to appear before the count.
        Thread.sleep(500);
        assertEquals(1, ShadowLog.getLogsForTag("CheckoutServer").stream().filter(l -> l.msg.startsWith("Log upload")).count());
    }

    @Test
    public void analyticsEventsWaitWhileOfflineAndGoOutOnceOnline() {
        harness.initAndWait();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Offline means the active network info is DISCONNECTED and the default network is
        // inactive.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(connectivity).setDefaultNetworkActive(false);

        // Even this rejected pay link yields an SDK_CHECKOUT_OPENED event, which is held while
        // offline.
        harness.api.openCheckout("gem_pack_1", "player-7", "https://checkout.payments.test/pay/abc");
        PaymentsHarness.await(() -> AnalyticHandler.INSTANCE.getPendingEvents().size() == 1);
        assertFalse(PaymentsHarness.serverLogged("Event upload"));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        shadowOf(connectivity).setDefaultNetworkActive(true);
        // Once online info is restored, the test calls onAvailable itself on each registered
        // callback to signal that the network is back.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }
        PaymentsHarness.await(() -> PaymentsHarness.serverLogged("Event upload", "SDK_CHECKOUT_OPENED"));
    }
}
