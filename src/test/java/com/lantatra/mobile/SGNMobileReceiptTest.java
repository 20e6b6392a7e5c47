/*
 * Tests that verifyTransaction reports a purchase to the tracking host and then invokes the AS3
 * closure. A loopback HttpServer started before each test records every request as one line in a
 * queue. The test points the mtx.host property at that server, so the queue shows which path and
 * fields were sent. After each test the property is cleared and the server stopped.
 */
package com.lantatra.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SGNMobileReceiptTest {
    /**
     * The server thread adds to this queue while the test thread waits on it with a timeout.
     */
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    private HttpServer server;

    @Before
    public void startTrackingServer() throws Exception {
        // Port 0 lets the system pick a free port; the server listens only on loopback.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            InputStream body = exchange.getRequestBody();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            body.transferTo(bytes);
            // Each request becomes one line of "METHOD uri body". The URI is decoded so that
            // assertions can match plain field=value text.
            requests.add(exchange.getRequestMethod() + " " + URLDecoder.decode(exchange.getRequestURI().toString(), "UTF-8") + " " + bytes);
            // A length of -1 means the response has no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("mtx.host", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopTrackingServer() {
        // The property is cleared first, then the server stops with no delay.
        System.clearProperty("mtx.host");
        server.stop(0);
    }

    @Test
    public void aPurchaseIsReportedWithItsFieldsAndTheClosureIsInvoked() throws Exception {
        AirHost host = new AirHost();
        // The arguments are the transaction JSON, two extra JSON objects, and the name of the
        // closure to invoke.
        host.call("verifyTransaction",
                "{\"vendor\":\"GOOGLE\",\"productIdentifier\":\"gold_100\",\"_signedData\":\"order-7\",\"_signature\":\"c2ln\"}",
                "{\"level\":12}", "{\"source\":\"shop\"}", "onVerified");

        assertEquals(true, host.flashCallArg("onVerified"));
        String request = requests.poll(10, TimeUnit.SECONDS);
        // Extra objects being present selects the invenio_tracking path.
        assertTrue(request, request.startsWith("POST /invenio_tracking/record_transaction.php?"));
        for (String field : new String[]{"app_store_id=gold_100", "store_transaction_id=order-7", "response=c2ln",
                "market_id=GO", "app_id=0", "quantity=1", "level=12", "source=shop"}) {
            assertTrue(field + " in " + request, request.contains(field));
        }
    }

    @Test
    public void withoutExtraGetParametersTheLegacyAddressIsUsed() throws Exception {
        // Both extras are null, which selects the android_microtransactions path.
        new AirHost().call("verifyTransaction",
                "{\"vendor\":\"AMAZON\",\"productIdentifier\":\"gold_100\",\"_purchaseToken\":\"tok-1\",\"_purchaseDate\":\"1700000000\"}",
                null, null, "onVerified");

        String request = requests.poll(10, TimeUnit.SECONDS);
        assertTrue(request, request.startsWith("POST /android_microtransactions/record_transaction.php?"));
        // For this vendor, _purchaseToken becomes store_transaction_id and _purchaseDate becomes
        // response; AMAZON shows up as AM.
        assertTrue(request, request.contains("store_transaction_id=tok-1") && request.contains("response=1700000000")
                && request.contains("market_id=AM"));
    }

    @Test
    public void aTransactionMissingAFieldIsNotSentButTheClosureStillRuns() throws Exception {
        AirHost host = new AirHost();
        // The transaction has no _signature, so it is incomplete.
        host.call("verifyTransaction", "{\"vendor\":\"GOOGLE\",\"productIdentifier\":\"gold_100\",\"_signedData\":\"order-7\"}",
                "{\"level\":12}", null, "onVerified");

        assertEquals(true, host.flashCallArg("onVerified"));
        assertTrue(ShadowLog.getLogsForTag("ANE").stream().anyMatch(log -> log.msg.startsWith("Malformed transaction")));
        // Nothing may arrive within a second, although the closure still received true and the
        // "Malformed transaction" log was written.
        assertEquals(null, requests.poll(1, TimeUnit.SECONDS));
    }
}
