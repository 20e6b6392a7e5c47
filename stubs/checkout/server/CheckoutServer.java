// Stand-in for the payment-links checkout server, served on loopback (its real hosts are not in the project).
package checkout.server;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the payment-links checkout server (its real hosts are not in the project). Serves,
 * on loopback, what the SDK asks for: the boot data of a known public key (endpoint urls built
 * from the request's own host), the status of an order, the cancellation of a checkout session,
 * and the log and analytics uploads, which it writes to the Android log (tag CheckoutServer) as it
 * does each cancellation. Orders come from pay links made here and are
 * charged, failed or canceled by the checkout page (pay); until then they are pending.
 * Point the SDK at it with the system property paymentlinks.config.url = url().
 */
public final class CheckoutServer implements AutoCloseable {
    private static final Pattern BOOT = Pattern.compile("/checkout/android/2-0-0/config/([^/]+)/boot\\.json");
    private static final Pattern ORDER = Pattern.compile("/v1/player/([^/]+)/purchase/([^/]+)");
    private static final Pattern CANCEL = Pattern.compile("/v1/session/([^/]+)/cancel");
    private static final String TAG = "CheckoutServer";

    private final HttpServer server;
    private final Set<String> publicKeys = Collections.synchronizedSet(new HashSet<>());
    private final Map<String, Order> orders = Collections.synchronizedMap(new LinkedHashMap<>());

    /** Boot settings the server hands out. */
    public volatile String enforceBrowser;
    private final String internalBrowserDefault = "cct";
    public volatile boolean useCheckoutWrapper;
    public volatile int validationTimeoutMs = 90000;
    private final int validationRateMs = 400;
    private final int validationRetry = 6;
    private final String productIdPattern = "\\S+";
    private final String payLinkPattern = "\\S+#";

    private static final class Order {
        final String purchaseId;
        final String sessionToken;
        final String offerName;
        final int price;
        String type;
        String orderId;

        Order(String purchaseId, String sessionToken, String offerName, int price) {
            this.purchaseId = purchaseId;
            this.sessionToken = sessionToken;
            this.offerName = offerName;
            this.price = price;
        }
    }

    public CheckoutServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void acceptKey(String publicKey) {
        publicKeys.add(publicKey);
    }

    /** Opens a checkout session for a purchase and returns its pay link (the token is its last path part). */
    public String createPayLink(String purchaseId, String offerName, int price) {
        String token = UUID.randomUUID().toString().replace("-", "");
        orders.put(purchaseId, new Order(purchaseId, token, offerName, price));
        return "https://checkout.payments.test/pay/" + token + "#";
    }

    /** What the checkout page does when the player pays: the order gets its event type. */
    public void pay(String purchaseId, String eventType) {
        Order order = orders.get(purchaseId);
        if (order == null) {
            throw new IllegalArgumentException("No checkout for " + purchaseId);
        }
        synchronized (order) {
            order.type = eventType;
            order.orderId = "ord-" + Math.abs(purchaseId.hashCode());
        }
    }

    /** The redirect the checkout page sends back to the app once the player is done. */
    public String redirectFor(String redirectUrl, String purchaseId, String status) {
        Order order = orders.get(purchaseId);
        String data = "{\"status\":\"" + status + "\",\"orderResponseModel\":" + orderModelJson(order, "") + "}";
        try {
            return redirectUrl + "?data=" + URLEncoder.encode(data, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String body = read(exchange.getRequestBody());
        Matcher boot = BOOT.matcher(path);
        if (boot.matches()) {
            if (!publicKeys.contains(boot.group(1))) {
                respond(exchange, 401, "{\"error\":\"unknown public key\"}");
                return;
            }
            respond(exchange, 200, bootJson(base));
            return;
        }
        if (!publicKeys.contains(String.valueOf(exchange.getRequestHeaders().getFirst("X-Checkout-Token")))) {
            respond(exchange, 401, "{\"error\":\"unknown public key\"}");
            return;
        }
        Matcher order = ORDER.matcher(path);
        if (order.matches() && "GET".equals(exchange.getRequestMethod())) {
            Order found = orders.get(order.group(2));
            if (found == null) {
                respond(exchange, 404, "{\"error\":\"purchase not found\"}");
                return;
            }
            synchronized (found) {
                if (found.type == null) {
                    respond(exchange, 200, "{\"status\":\"pending\"}");
                } else {
                    respond(exchange, 200, "{\"status\":\"done\",\"event\":" + eventJson(found, order.group(1)) + "}");
                }
            }
            return;
        }
        Matcher cancel = CANCEL.matcher(path);
        if (cancel.matches() && "POST".equals(exchange.getRequestMethod())) {
            for (Order candidate : new ArrayList<>(orders.values())) {
                if (candidate.sessionToken.equals(cancel.group(1))) {
                    Log.i(TAG, "Session canceled: " + candidate.purchaseId);
                    respond(exchange, 200, "{\"status\":\"canceled\"}");
                    return;
                }
            }
            respond(exchange, 404, "{\"error\":\"session not found\"}");
            return;
        }
        if ("/v1/logs".equals(path) && "POST".equals(exchange.getRequestMethod())) {
            Log.i(TAG, "Log upload: " + body);
            respond(exchange, 200, "");
            return;
        }
        if ("/v1/events".equals(path) && "POST".equals(exchange.getRequestMethod())) {
            Log.i(TAG, "Event upload: " + body);
            respond(exchange, 200, "");
            return;
        }
        respond(exchange, 404, "{\"error\":\"not found\"}");
    }

    private String bootJson(String base) {
        return "{\"paths\":{\"baseUrl\":\"" + base + "\",\"cancelPath\":\"/v1/session/{sessionToken}/cancel\","
                + "\"getOrderPath\":\"/v1/player/{playerId}/purchase/{purchaseId}\",\"wrapperUrl\":\"" + base + "/wrapper\","
                + "\"logUrl\":\"" + base + "/v1/logs\",\"eventsUrl\":\"" + base + "/v1/events\"},"
                + "\"settings\":{\"presentation\":{" + (enforceBrowser != null ? "\"enforceBrowser\":\"" + enforceBrowser + "\"," : "")
                + "\"internalBrowserDefault\":\"" + internalBrowserDefault + "\",\"useCheckoutWrapper\":" + useCheckoutWrapper + "},"
                + "\"validation\":{\"orderValidation\":{\"timeout\":" + validationTimeoutMs + ",\"rate\":" + validationRateMs
                + ",\"retry\":" + validationRetry + "}}},"
                + "\"validations\":{\"productIdPatterns\":[" + quote(productIdPattern) + "],\"payLinkPatterns\":[" + quote(payLinkPattern) + "]}}";
    }

    private static String eventJson(Order order, String playerId) {
        return "{\"type\":\"" + order.type + "\",\"date\":" + (System.currentTimeMillis() / 1000) + ",\"sessionToken\":\"" + order.sessionToken
                + "\",\"offerName\":\"" + order.offerName + "\",\"offerSku\":\"" + order.purchaseId + "\",\"items\":[{\"name\":\""
                + order.offerName + "\",\"sku\":\"" + order.purchaseId + "\",\"quantity\":\"1\"}],\"price\":" + order.price
                + ",\"currency\":\"USD\",\"customerId\":\"" + playerId + "\",\"customerCountry\":\"\",\"paymentMethodName\":\"card\","
                + "\"orderId\":\"" + order.orderId + "\",\"purchaseId\":\"" + order.purchaseId + "\"}";
    }

    private static String orderModelJson(Order order, String playerId) {
        return "{\"date\":0,\"sessionToken\":\"" + order.sessionToken + "\",\"offerName\":\"" + order.offerName + "\",\"offerSku\":\""
                + order.purchaseId + "\",\"items\":[],\"price\":" + order.price + ",\"currency\":\"USD\",\"customerId\":\"" + playerId
                + "\",\"customerCountry\":\"\",\"paymentMethodName\":\"\",\"orderId\":\"" + (order.orderId == null ? "" : order.orderId)
                + "\",\"purchaseId\":\"" + order.purchaseId + "\"}";
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void respond(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
