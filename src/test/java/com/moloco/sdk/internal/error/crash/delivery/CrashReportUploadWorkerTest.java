/*
 * Runs the crash-report upload worker end to end under Robolectric. A stored CrashReportRecord is
 * installed in CrashReportDependencies, and the scheduler enqueues unique work named after its
 * event id. The test driver then meets the work's constraints, and the report is posted to a
 * loopback HttpServer. The server records each request body and replies with the status held in
 * status, so a test chooses the outcome by setting it before the run. The wm_delivery_enabled
 * preference written by deliveryEnabled decides whether the worker sends, fails or retries.
 * Assertions read WorkInfo states, the captured body and what remains in the local store.
 */
package com.moloco.sdk.internal.error.crash.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.ExistingWorkPolicy;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.moloco.sdk.internal.error.crash.data.CrashReportDataSource;
import com.moloco.sdk.internal.error.crash.data.CrashReportRecord;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** WorkManager runs the upload worker the scheduler enqueues; the report goes to a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportUploadWorkerTest {
    /**
     * Filled on the server's thread and read on the test thread. poll with a timeout waits for the
     * upload instead of racing it.
     */
    private final BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
    /**
     * The HTTP status the handler replies with: 200 unless a test changes it before runDelivery.
     * Only 429 adds a Retry-After header of 60 seconds.
     */
    private int status = 200;
    private HttpServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Port 0 asks the OS for any free port on loopback. store builds the URL from the port
        // actually bound.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The body is read fully before replying and decoded as UTF-8, so the é in the payload
            // survives for the exact string comparison.
            exchange.getRequestBody().transferTo(bytes);
            bodies.add(bytes.toString(StandardCharsets.UTF_8));
            if (status == 429) exchange.getResponseHeaders().add("Retry-After", "60");
            // A response length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        context = RuntimeEnvironment.getApplication();
        // SynchronousExecutor runs WorkManager's internal tasks on the calling thread, so
        // enqueueing and state changes are visible to the test without waiting on a pool.
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
    }

    @After
    public void tearDown() {
        // Stops at once and frees the port for the next test's server.
        server.stop(0);
    }

    /**
     * Installs a data source holding one record, id 7 and event id ev-1, with the given app
     * version and a URL at this server's /envelope path. The scheduler and worker reach it through
     * CrashReportDependencies.
     */
    private CrashReportDataSource store(String appVersion) {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/envelope";
        CrashReportDataSource store = new CrashReportDataSource(List.of(new CrashReportRecord(
                7, "ev-1", "{\"message\":\"crash é\"}", appVersion, url, 0, 0, System.currentTimeMillis())));
        CrashReportDependencies.INSTANCE.setDataSource(store);
        return store;
    }

    /**
     * clear() runs first so no earlier value leaks between tests. Passing null leaves the key
     * absent, which is the unknown-config case. commit writes synchronously, so the value is in
     * place before the worker runs.
     */
    private void deliveryEnabled(Boolean enabled) {
        android.content.SharedPreferences.Editor prefs =
                context.getSharedPreferences("moloco_crash_reporting", Context.MODE_PRIVATE).edit().clear();
        if (enabled != null) prefs.putBoolean("wm_delivery_enabled", enabled);
        prefs.commit();
    }

    /** Enqueues through the scheduler, meets the network constraint and waits until the run ends. */
    private List<WorkInfo> runDelivery() throws Exception {
        ((CrashReportDeliveryScheduler) CrashReportDependencies.INSTANCE.scheduler(context))
                .enqueueDeliveryWork(7, "ev-1", 0, ExistingWorkPolicy.KEEP);
        WorkManager workManager = WorkManager.getInstance(context);
        // Only the first WorkInfo under the unique name is driven. A run rescheduled afterwards
        // appears in the list that runDelivery returns.
        WorkInfo first = workManager.getWorkInfosForUniqueWork("moloco_crash_report_ev-1").get().get(0);
        WorkManagerTestInitHelper.getTestDriver(context).setAllConstraintsMet(first.getId());
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            WorkInfo info = workManager.getWorkInfoById(first.getId()).get();
            // Loops up to 200 times, 50 ms apart, about 10 s in all. It stops once the run has
            // finished, or has gone back to ENQUEUED after at least one attempt, which is how a
            // retry looks. Idling the main looper lets posted callbacks run.
            if (info.getState().isFinished() || info.getState() == WorkInfo.State.ENQUEUED && info.getRunAttemptCount() > 0) break;
            Thread.sleep(50);
        }
        // Re-read after the run so that any follow-up run enqueued under the same name is
        // included.
        return workManager.getWorkInfosForUniqueWork("moloco_crash_report_ev-1").get();
    }

    @Test
    public void aStoredReportIsSentAsAnEnvelopeAndRemoved() throws Exception {
        deliveryEnabled(true);
        // Version 8.1.0 makes the worker add the mismatch tag and extra. With 8.90.210, the
        // rate-limited test shows the payload sent unchanged.
        CrashReportDataSource store = store("8.1.0");

        List<WorkInfo> work = runDelivery();

        assertEquals(WorkInfo.State.SUCCEEDED, work.get(0).getState());
        // The body has three newline-separated lines: an envelope header with the event id, an
        // item header, and the payload.
        String[] parts = bodies.poll(10, TimeUnit.SECONDS).split("\n");
        assertEquals(3, parts.length);
        assertTrue(parts[0], parts[0].startsWith("{\"event_id\":\"ev-1\",\"sent_at\":\""));
        // the payload carries the older-version marks, and its length counts UTF-8 bytes
        assertEquals("{\"message\":\"crash é\",\"tags\":{\"appVersionMismatch\":\"true\"},"
                + "\"extra\":{\"crashFromOlderAppVersion\":\"8.1.0\"}}", parts[2]);
        // Counting bytes matters here: é is two bytes in UTF-8, so the length in the header is one
        // more than parts[2].length().
        assertEquals("{\"type\":\"event\",\"length\":" + parts[2].getBytes(StandardCharsets.UTF_8).length + "}", parts[1]);
        // A successful send removes record 7 from the local source.
        assertNull(store.getLocalSource().getReport(7));
    }

    @Test
    public void aRateLimitedReportIsKeptAndEnqueuedAgainForLater() throws Exception {
        deliveryEnabled(true);
        // The handler answers 429 with Retry-After: 60.
        status = 429;
        CrashReportDataSource store = store("8.90.210");
        long before = System.currentTimeMillis();

        List<WorkInfo> work = runDelivery();

        // the run ends as success and the same unique name holds a delayed run after it
        assertEquals(2, work.size());
        // work.toString() is the assertion message, so every state in the list is shown if the
        // check fails.
        assertTrue(work.toString(), work.stream().anyMatch(w -> w.getState() == WorkInfo.State.SUCCEEDED)
                && work.stream().anyMatch(w -> w.getState() == WorkInfo.State.ENQUEUED));
        assertEquals("{\"message\":\"crash é\"}", bodies.poll(10, TimeUnit.SECONDS).split("\n")[2]);
        CrashReportRecord kept = store.getLocalSource().getReport(7);
        assertNotNull(kept);
        // notBefore is pushed at least 60 000 ms, the Retry-After seconds times 1000, past the
        // time taken before the run. The attempt count stays 0.
        assertTrue(kept.getNotBefore() >= before + 60_000);
        assertEquals(0, kept.getAttempts());
    }

    @Test
    public void deliveryDisabledStopsAndUnknownConfigRetriesWithoutSending() throws Exception {
        deliveryEnabled(false);
        store("8.90.210");
        // With delivery switched off, the run ends FAILED.
        assertEquals(WorkInfo.State.FAILED, runDelivery().get(0).getState());

        // Removes the finished FAILED run, so the next runDelivery reads the new run at index 0 of
        // the unique-work list.
        WorkManager.getInstance(context).pruneWork();
        deliveryEnabled(null);
        WorkInfo retried = runDelivery().get(0);
        assertEquals(WorkInfo.State.ENQUEUED, retried.getState());
        // An unknown config gives a retry: ENQUEUED with one attempt made, and no request reaches
        // the server within 200 ms.
        assertEquals(1, retried.getRunAttemptCount());
        assertNull(bodies.poll(200, TimeUnit.MILLISECONDS));
    }
}
