package unnamed;

import com.solvivo.paymentlinks.models.OrderResponseModel;

/**
 * Takes the results of the checkout plugins: a success or pending payment starts the order
 * validation, a canceled payment is reported at once. A checkout that is closed without a result,
 * or whose result cannot be read, is validated with the server too.
 */
public final class PluginHost {
    public final CheckoutController controller;

    public PluginHost(CheckoutController controller) {
        this.controller = controller;
    }

    /** The state of one launched checkout. */
    public static final class RedirectListener {
        public boolean received;
    }

    public final RedirectListener listen(CheckoutPlugin plugin) {
        RedirectListener redirectListener = new RedirectListener();
        plugin.listener = redirectListener;
        return redirectListener;
    }

    public final void onRedirect(CheckoutPlugin plugin, DeeplinkOrderResponse response) {
        markReceived(plugin);
        String status = response.status;
        Logger.log(Logger.INSTANCE, null, "PluginHost.onRedirect", "status: " + status + ", order: " + response.orderResponseModel, null, null, 25);
        if ("canceled".equals(status) || "cancel".equals(status)) {
            SdkError canceled = CheckoutErrors.paymentCanceled;
            OrderResponseModel order = response.orderResponseModel;
            this.controller.handleCheckoutError(new CancelLogEvent(canceled.formatMessage()), new PaymentStatusEvent(this.controller.getCurrentPurchaseId(), 3), canceled, order, true, true);
            return;
        }
        CheckoutController.startOrderSession(this.controller, 0);
    }

    public final void onRedirectFailed(CheckoutPlugin plugin) {
        markReceived(plugin);
        CheckoutController.startOrderSession(this.controller, 0);
    }

    private static void markReceived(CheckoutPlugin plugin) {
        RedirectListener redirectListener = plugin.listener;
        if (redirectListener != null) {
            redirectListener.received = true;
        }
    }

    /** Called when the plugin's activity is destroyed. */
    public static void release(CheckoutPlugin plugin, RedirectListener redirectListener) {
        plugin.listener = null;
        PluginHost pluginHost = plugin.host;
        if (redirectListener == null || redirectListener.received || pluginHost == null) {
            return;
        }
        Logger.log(Logger.INSTANCE, null, "PluginHost.release", "Checkout closed without a result, validating the order", null, null, 25);
        CheckoutController.startOrderSession(pluginHost.controller, 0);
    }
}
