/*
 * Tests the DLC plug-in end to end against a loopback HTTP server. The server's handler logs each
 * request path, can hold a response on a per-path latch, and answers from the served map or with a
 * 404. setUp resets the factory's static instance and the shared delays, so every test begins with
 * a fresh DLC. Each test calls start or fetchManifest and then runJob, which plays the scheduler's
 * part. It then polls with await until the expected gsUnityDLC message arrives and checks the
 * files under the external DLC path.
 */
package com.lantatra.dlc;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.PersistableBundle;

import com.lantatra.dlc.connection.NetworkStateCallback;
import com.lantatra.dlc.service.DownloaderJobService;
import com.lantatra.dlc.service.DownloaderService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The DLC plug-in as Unity drives it: DLCFactory.createInstance(), then its public methods; the
 * answers are the UnitySendMessage calls to "gsUnityDLC". The content server is a local HTTP server
 * that the DLC config names, and the tests start the downloader job or service as the system would.
 */
@RunWith(RobolectricTestRunner.class)
public class DLCTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Response bodies keyed by request path; a path with no entry gets a 404, which is how a
     * missing manifest is simulated.
     */
    private final Map<String, byte[]> served = new ConcurrentHashMap<>();
    /**
     * A latch stored for a path keeps that request's handler waiting, for up to 20 seconds, so a
     * test can act while that download is in flight.
     */
    private final Map<String, CountDownLatch> gates = new ConcurrentHashMap<>();
    /**
     * These are thread-safe lists because requests are appended on the HTTP server's threads while
     * the test thread reads them.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<String> messages = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private String config;
    private File root;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and binding to loopback keeps the server local
        // to the test.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
        // The url is the base for the content; publish serves the manifest and the files under
        // /pack/, and the request assertions expect that prefix.
        config = new JSONObject().put("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/pack").toString();
        UnityPlayer.messageListener = (object, method, message) -> {
            if ("gsUnityDLC".equals(object)) {
                messages.add(method + ":" + message);
            }
        };
        // A Unity activity is brought up before the plug-in is created, as it would be in the
        // game.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // Clears DLCFactory's static activeInstance so createInstance builds a new DLC instead of
        // returning one left by an earlier test.
        Field instance = DLCFactory.class.getDeclaredField("activeInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The delay state is static, so both delays are reset for each test to start from the
        // initial value.
        SharedDelayHandler.resetDelay(SharedDelayHandler.MANIFEST);
        SharedDelayHandler.resetDelay(SharedDelayHandler.FILES);
        root = Tools.getExternalDLCPath(app);
    }

    @After
    public void tearDown() {
        // Releasing every gate first lets any handler still waiting return before the server
        // stops.
        for (CountDownLatch gate : gates.values()) {
            gate.countDown();
        }
        server.stop(0);
        UnityPlayer.messageListener = null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // The path is recorded before the gate wait, so a test can see a request has arrived while
        // its response is still being held.
        requests.add(path);
        CountDownLatch gate = gates.get(path);
        if (gate != null) {
            try {
                gate.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching InterruptedException cleared.
                Thread.currentThread().interrupt();
            }
        }
        byte[] body = served.get(path);
        if (body == null) {
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    /** Serves a manifest listing the given files (name, content pairs) and the files. */
    private void publish(String... files) throws Exception {
        JSONArray list = new JSONArray();
        // Arguments alternate name and content. For example, publish("a.bin", "first") lists one
        // entry named a.bin with size 5 and the checksum of those 5 bytes. An odd count would make
        // files[i + 1] go out of bounds.
        for (int i = 0; i < files.length; i += 2) {
            byte[] data = files[i + 1].getBytes(UTF_8);
            list.put(new JSONObject().put("name", files[i]).put("checksum", Tools.getChecksum(data)).put("size", data.length));
            served.put("/pack/" + files[i], data);
        }
        // The manifest overwrites the previous one, but file bodies from earlier calls stay served
        // unless a test removes them.
        served.put("/pack/manifest.json", new JSONObject().put("files", list).toString().getBytes(UTF_8));
    }

    /** The system's side: starts the job the plug-in scheduled, its extras parcelled as they travel. */
    private DownloaderJobService runJob() {
        // getPendingJob returns null when the plug-in scheduled no job under this id, and the
        // assertion then fails with a clear message.
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(123);
        assertNotNull("no job scheduled", job);
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(job.getTransientExtras());
        // Rewinds the parcel so readBundle starts at the bundle just written.
        parcel.setDataPosition(0);
        Bundle extras = parcel.readBundle();
        parcel.recycle();
        DownloaderJobService service = Robolectric.setupService(DownloaderJobService.class);
        // onStartJob is called directly on the test thread; its results are observed through the
        // messages, via await.
        service.onStartJob(jobParameters(extras));
        return service;
    }

    private static JobParameters jobParameters(Bundle extras) {
        // Only the job id and the transient extras matter here; the persistable extras are empty
        // and the remaining arguments are null or false.
        return new JobParameters(null, null, 123, new PersistableBundle(), extras, null, 0, false, false, false, null, null, null);
    }

    /**
     * Polls for up to 20 seconds. Each round advances the paused main looper by 20 ms so that
     * posted and delayed callbacks run, then sleeps 5 ms so background threads can progress. On
     * timeout the failure lists every message seen so far.
     */
    private void await(String message) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (messages.stream().noneMatch(m -> m.startsWith(message))) {
            assertTrue("no " + message + " in " + messages, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), UTF_8);
    }

    private String fileReady(String name) {
        // For example, fileReady("maps/b.bin") yields the file_ready event with "maps/b.bin", that
        // file's absolute path under root, the dlc name "pack" and "{}".
        return "onDLCFileEventReceived:event_dlc_file_ready," + name + "," + new File(root, name).getAbsolutePath() + ",pack,{}";
    }

    @Test
    public void downloadsAPackAndReplacesItsOldFiles() throws Exception {
        DLC dlc = DLCFactory.createInstance();
        // The first round installs maps/old.bin so that the second round can check that it is
        // removed.
        publish("a.bin", "first", "maps/old.bin", "gone soon");
        dlc.start("pack", config, 0, false);
        runJob();
        await("onDLCEventReceived:event_dlc_finished,pack");
        assertEquals("gone soon", read(new File(root, "maps/old.bin")));

        messages.clear();
        // The new manifest keeps a.bin, drops maps/old.bin and adds maps/b.bin and
        // levels/intro.txt.
        publish("a.bin", "first", "maps/b.bin", "second", "levels/intro.txt", "intro level\n");
        dlc.start("pack", config, 0, false);
        runJob();
        await("onDLCEventReceived:event_dlc_finished,pack");

        String manifestReady = messages.stream().filter(m -> m.startsWith("onDLCFileEventReceived:event_dlc_manifest_ready,manifest.json,")).findFirst().get();
        // Only the files still to be fetched are counted: a.bin is already in place. That leaves
        // "second" (6 bytes) plus "intro level\n" (12 bytes), which gives a size of 18 over 2
        // files.
        assertTrue(manifestReady, manifestReady.contains("\"size\":18") && manifestReady.contains("\"files\":2"));
        // a.bin is unchanged but still expected to get a ready event.
        assertTrue(messages.containsAll(Arrays.asList(fileReady("a.bin"), fileReady("maps/b.bin"), fileReady("levels/intro.txt"))));
        assertEquals("second", read(new File(root, "maps/b.bin")));
        // the bundled copy of levels/intro.txt is moved in, not downloaded
        assertEquals("intro level\n", read(new File(root, "levels/intro.txt")));
        assertFalse(requests.contains("/pack/levels/intro.txt"));
        assertFalse(new File(root, "maps/old.bin").exists());
        // A downloaded file resolves to a "file:" URI, and a file dropped from the manifest
        // resolves to null.
        assertEquals("file:" + new File(root, "maps/b.bin").getAbsolutePath(), dlc.resolvePath("maps/b.bin", false));
        assertNull(dlc.resolvePath("maps/old.bin", false));
    }

    @Test
    public void fetchesOnlyTheManifest() throws Exception {
        DLC dlc = DLCFactory.createInstance();
        publish("a.bin", "first", "old.bin", "old");
        dlc.start("pack", config, 0, false);
        runJob();
        await("onDLCEventReceived:event_dlc_finished,pack");

        messages.clear();
        publish("a.bin", "first", "c.bin", "new");
        // With its body removed, any request for old.bin would get a 404, so this round cannot
        // depend on it.
        served.remove("/pack/old.bin");
        dlc.fetchManifest("pack");
        runJob();
        await("onDLCEventReceived:event_dlc_finished,pack");

        String manifestReady = messages.get(0);
        assertTrue(manifestReady, manifestReady.startsWith("onDLCFileEventReceived:event_dlc_manifest_ready,manifest.json,"));
        // a.bin is unchanged, so only c.bin's 3 bytes ("new") are counted, over 1 file.
        assertTrue(manifestReady, manifestReady.contains("\"size\":3") && manifestReady.contains("\"files\":1"));
        // Only two messages are expected, manifest-ready and finished, with no file events.
        assertEquals(2, messages.size());
        assertFalse(requests.contains("/pack/c.bin"));
        assertFalse(new File(root, "c.bin").exists());

        // the next download still removes what the last downloaded manifest had and this one drops
        messages.clear();
        // A full start is now expected to fetch c.bin and delete old.bin, which the fetched
        // manifest no longer lists.
        dlc.start("pack", config, 0, false);
        runJob();
        await("onDLCEventReceived:event_dlc_finished,pack");
        assertEquals("new", read(new File(root, "c.bin")));
        assertFalse(new File(root, "old.bin").exists());
    }

    @Test
    public void resolvesBundledAndDownloadedPathsAndListsFolders() throws Exception {
        // Empty files are placed straight into the download folder: extra.bin exists only there,
        // while intro.txt also has a bundled copy.
        File extra = new File(root, "levels/extra.bin");
        File intro = new File(root, "levels/intro.txt");
        extra.getParentFile().mkdirs();
        new FileOutputStream(extra).close();
        new FileOutputStream(intro).close();
        DLC dlc = DLCFactory.createInstance();

        // When both copies exist and this is not the initial check, the bundled one wins.
        assertEquals("app:/levels/intro.txt", dlc.resolvePath("levels/intro.txt", false));
        // the initial resource check prefers the downloaded copy
        assertEquals("file:" + intro.getAbsolutePath(), dlc.resolvePath("levels/intro.txt", true));
        assertEquals("file:" + extra.getAbsolutePath(), dlc.resolvePath("levels/extra.bin", false));
        assertNull(dlc.resolvePath("levels/missing.bin", false));

        List<String> listing = dlc.getDirectoryListing("levels/");
        // The listing starts with the bundled entry, followed by both downloaded files, 3 entries
        // in all.
        assertEquals("app:/levels/intro.txt", listing.get(0));
        assertTrue(listing.containsAll(Arrays.asList("file:" + extra.getAbsolutePath(), "file:" + intro.getAbsolutePath())));
        assertEquals(3, listing.size());
    }

    @Test
    public void downloadsAPrioritisedFileFirst() throws Exception {
        DLC dlc = DLCFactory.createInstance();
        publish("f1.bin", "one", "f2.bin", "two", "f3.bin", "three");
        dlc.start("pack", config, 0, false);
        // The priority is set after start but before the job runs. f3 goes first and the others
        // keep their manifest order.
        dlc.setFileDownloadPriority("pack", "f3.bin", 0);
        runJob();
        await("onDLCEventReceived:event_dlc_finished,pack");

        assertTrue(messages.indexOf(fileReady("f3.bin")) < messages.indexOf(fileReady("f1.bin")));
        assertTrue(messages.indexOf(fileReady("f1.bin")) < messages.indexOf(fileReady("f2.bin")));
        // The expected order is the manifest first, then f3, f1 and f2, each requested once.
        assertEquals(Arrays.asList("/pack/manifest.json", "/pack/f3.bin", "/pack/f1.bin", "/pack/f2.bin"), requests);
    }

    @Test
    public void pausesWhileTheNetworkIsGoneAndStops() throws Exception {
        DLC dlc = DLCFactory.createInstance();
        publish("f1.bin", "one", "f2.bin", "two");
        CountDownLatch gate = new CountDownLatch(1);
        // Holding f1's response keeps that download in flight while the network is dropped.
        gates.put("/pack/f1.bin", gate);
        dlc.start("pack", config, 0, false);

        // below API 26 the plug-in starts DownloaderService with the same DLC list
        String dlcs = app.getSystemService(JobScheduler.class).getPendingJob(123).getTransientExtras().getString("dlcsData");
        Robolectric.buildService(DownloaderService.class, new Intent(app, DownloaderService.class).putExtra("dlcsData", dlcs)).create().startCommand(0, 1);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Picks the plug-in's own callback from those registered; get() throws if the plug-in
        // registered none.
        NetworkStateCallback callback = (NetworkStateCallback) shadowOf(cm).getNetworkCallbacks().stream().filter(c -> c instanceof NetworkStateCallback).findFirst().get();
        Network wifi = ShadowNetwork.newInstance(7);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Clearing first leaves the Wi-Fi network as the only one the connectivity manager knows.
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).setNetworkCapabilities(wifi, capabilities);

        shadowOf(cm).addNetwork(wifi, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        callback.onAvailable(wifi);
        long end = System.currentTimeMillis() + 20000;
        // Waits up to 20 seconds for f1 to be requested; a timeout here only shows up in the later
        // assertions.
        while (!requests.contains("/pack/f1.bin") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        // The network is lost while f1 is still held. Once released, f1 is expected to complete
        // while f2 is not started.
        shadowOf(cm).clearAllNetworks();
        callback.onLost(wifi);
        gate.countDown();
        await(fileReady("f1.bin"));
        // About 20 rounds of looper time and sleep give the downloader the chance to request f2 if
        // it were going to.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertFalse(requests.contains("/pack/f2.bin"));

        shadowOf(cm).addNetwork(wifi, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Making Wi-Fi available again is expected to resume the download and finish with f2.
        callback.onAvailable(wifi);
        await("onDLCEventReceived:event_dlc_finished,pack");
        assertEquals("two", read(new File(root, "f2.bin")));

        // stopping cancels the scheduled job
        dlc.start("other", config, 1, false);
        dlc.stop();
        assertNull(app.getSystemService(JobScheduler.class).getPendingJob(123));
    }

    @Test
    public void reportsErrorsWithTheirCodes() throws Exception {
        DLC dlc = DLCFactory.createInstance();
        // no manifest on the server
        dlc.start("pack", config, 0, false);
        // Starting the same DLC a second time reports code -2 at once, before any job runs.
        dlc.start("pack", config, 0, false);
        assertEquals("onDLCErrorEventReceived:event_dlc_init_error,DLC already started,-2,pack,{}", messages.get(0));
        DownloaderJobService job = runJob();
        await("onDLCFileErrorEventReceived:event_dlc_manifest_error,manifest.json,");
        // With no manifest served, the request gets a 404, reported as a manifest error with code
        // -5.
        assertTrue(messages.get(1), messages.get(1).contains(",-5,pack,{}"));
        // Ends this job before the next scenario schedules its own.
        job.onStopJob(jobParameters(new Bundle()));

        // a file whose content does not match its checksum
        messages.clear();
        publish("a.bin", "first");
        // The manifest lists the checksum of "first" while the server returns "changed", so
        // verification is expected to fail with code -12 and leave no file behind.
        served.put("/pack/a.bin", "changed".getBytes(UTF_8));
        dlc.start("bad", config, -1, false);
        job = runJob();
        await("onDLCFileErrorEventReceived:event_dlc_file_error,a.bin,");
        job.onStopJob(jobParameters(new Bundle()));
        String error = messages.stream().filter(m -> m.startsWith("onDLCFileErrorEventReceived")).findFirst().get();
        assertTrue(error, error.contains(",Wrong checksum. Current: " + Tools.getChecksum("changed".getBytes(UTF_8)) + ". Expected: ") && error.endsWith(",-12,bad,{}"));
        assertFalse(new File(root, "a.bin").exists());

        // a config that names no content server, in a job of its own
        messages.clear();
        // Unregistering both DLCs leaves "unknown" as the only one in the next job. It was never
        // started with a config, so no url is known for it and code -3 is expected.
        dlc.unregisterDlc("pack");
        dlc.unregisterDlc("bad");
        dlc.fetchManifest("unknown");
        job = runJob();
        await("onDLCErrorEventReceived:event_dlc_init_error,Cannot access config or metadata: no content url for dlc unknown,-3,unknown,{}");
        job.onStopJob(jobParameters(new Bundle()));
    }
}
