import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.solvivo.paymentlinks.BridgeAPI;
import com.solvivo.paymentlinks.CheckoutActivity;
import com.solvivo.paymentlinks.interfaces.ICheckoutPurchase;
import com.solvivo.paymentlinks.models.ConfigModel;
import com.solvivo.paymentlinks.models.OrderResponseModel;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;

import checkout.server.CheckoutServer;
import unnamed.SdkError;

/**
 * Stand-in for the game's payment-links bridge (the engine side, not in the project): it calls
 * BridgeAPI as the engine does, with an ICheckoutPurchase that hands each result to the game object
 * "PaymentLinks" through UnitySendMessage. As there is no real checkout server, it starts the
 * checkout server stand-in on loopback, with the README's sample key, points the SDK at it and plays
 * the checkout page on it (pay).
 */
public final class PaymentLinksEngine {
    private static final BridgeAPI api = new BridgeAPI();
    private static CheckoutServer server;
    private static volatile boolean answered;
    /** The checkout URL that the SDK's checkout screen opened last, the page that pay plays. */
    private static String checkoutUrl;

    private static final ICheckoutPurchase purchase = new ICheckoutPurchase() {
        @Override public void onInitialized() { send("OnInitialized", ""); }
        @Override public void onInitializeFailed(SdkError error) { send("OnInitializeFailed", String.valueOf(error)); }
        @Override public void onPurchaseSuccess(OrderResponseModel order) { send("OnPurchaseSuccess", String.valueOf(order)); }
        @Override public void onPurchaseFailed(SdkError error, OrderResponseModel order) { send("OnPurchaseFailed", error + " " + order); }
        @Override public void onPurchaseCanceled(SdkError error, OrderResponseModel order) { send("OnPurchaseCanceled", error + " " + order); }
    };

    private static void send(String method, String message) {
        answered = true;
        UnityPlayer.UnitySendMessage("PaymentLinks", method, message);
    }

    /** Initializes the SDK on the game's activity and waits (up to 10 s) for its answer. */
    public static boolean init(String publicKey, String environment) throws Exception {
        if (server == null) {
            server = new CheckoutServer();
            System.setProperty("paymentlinks.config.url", server.url());
            server.acceptKey("pk_test_game");
            UnityPlayer.currentActivity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityPreCreated(Activity activity, Bundle state) {
                    if (activity instanceof CheckoutActivity) checkoutUrl = activity.getIntent().getStringExtra("checkout_url");
                }
                @Override public void onActivityCreated(Activity activity, Bundle state) { }
                @Override public void onActivityStarted(Activity activity) { }
                @Override public void onActivityResumed(Activity activity) { }
                @Override public void onActivityPaused(Activity activity) { }
                @Override public void onActivityStopped(Activity activity) { }
                @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
                @Override public void onActivityDestroyed(Activity activity) { }
            });
        }
        Activity game = UnityPlayer.currentActivity;
        answered = false;
        api.init(game, new ConfigModel(publicKey, environment), purchase);
        long end = System.currentTimeMillis() + 10000;
        while (!answered && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        return answered;
    }

    /** Opens the checkout of a purchase with a pay link the checkout server makes for it. */
    public static String openCheckout(String purchaseId, String consumerId) {
        String payLink = server.createPayLink(purchaseId, "Gem pack", 199);
        api.openCheckout(purchaseId, consumerId, payLink);
        return payLink;
    }

    /**
     * Plays the checkout page's outcome for a purchase: "paid", "canceled" or "failed" (the checkout
     * server charges, cancels or fails its order). Returns the redirect the page sends back to the app,
     * to the redirectUrl that the SDK put in the checkout URL it opened.
     */
    public static String pay(String purchaseId, String outcome) {
        server.pay(purchaseId, switch (outcome) {
            case "paid" -> "charge_succeed";
            case "canceled" -> "payment_canceled";
            case "failed" -> "charge_failed";
            default -> throw new IllegalArgumentException("Outcome is paid, canceled or failed: " + outcome);
        });
        return server.redirectFor(Uri.parse(checkoutUrl).getQueryParameter("redirectUrl"), purchaseId, "paid".equals(outcome) ? "success" : outcome);
    }

    public static Boolean checkCapabilities() {
        return api.checkCapabilities();
    }
}
