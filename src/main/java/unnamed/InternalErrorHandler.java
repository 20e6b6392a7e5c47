/*
 * Handles an internal SDK error for the checkout controller. It picks a log event by error type
 * and logs it. It then reports the failure to the controller with a status message, a payment
 * status event, an empty order response and a purchase-id flag, and finally clears sessionStarted.
 * The controller's sessionToken must already be set; when it is null, the handler throws before
 * logging anything.
 */
package unnamed;

import com.solvivo.paymentlinks.models.InternalSdkError;
import com.solvivo.paymentlinks.models.OrderResponseModel;

public final class InternalErrorHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final boolean shouldRetry;
    public final SessionRequest config;
    public final CheckoutController session;

    public InternalErrorHandler(CheckoutController checkoutSession, SessionRequest checkoutConfig, boolean z) {
        super(1);
        this.session = checkoutSession;
        this.config = checkoutConfig;
        this.shouldRetry = z;
    }

    @Override
    public final Object invoke(Object obj) {
        InternalSdkError internalSdkError = (InternalSdkError) obj;
        internalSdkError.getClass();
        LogEvent errorLog;
        String message;
        String configId = this.config.id;
        String currentSession = this.session.sessionToken;
        if (currentSession == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("currentSession");
            throw null;
        }
        // The type checks run in order: a validation timeout wins, then a purchase-id error. Only
        // for other types does shouldRetry choose between a retry log and a failure log, and only
        // those two logs carry the formatted message.
        if (internalSdkError.getType() instanceof OrderValidationTimeoutError) {
            errorLog = new OrderValidationTimeoutLog(configId, currentSession);
        } else if (internalSdkError.getType() instanceof PurchaseIdErrorType) {
            errorLog = new PurchaseIdErrorLog(configId);
        } else if (this.shouldRetry) {
            message = internalSdkError.getType().formatMessage();
            errorLog = new RetryErrorLog(message);
        } else {
            message = internalSdkError.getType().formatMessage();
            errorLog = new FailureLog(message);
        }
        LogEvent error = errorLog;
        Logger.log(Logger.INSTANCE, error, null, null, internalSdkError.getType(), null, 22);
        String statusMessage = internalSdkError.getType().formatMessage();
        ErrorStatus errorStatus = new ErrorStatus(statusMessage);
        String checkoutId = this.session.getCurrentPurchaseId();
        PaymentStatusEvent paymentStatusEvent = new PaymentStatusEvent(checkoutId, 2);
        SdkError type = internalSdkError.getType();
        Object companion = OrderResponseModel.Companion;
        OrderEvent orderEvent = new OrderEvent(null, null, null, null, null, null, null, null, null, null, null, null, null);
        String responseCheckoutId = this.session.getCurrentPurchaseId();
        // The token is read and checked again after logging, so the response model gets its value
        // at this point.
        String responseSession = this.session.sessionToken;
        if (responseSession == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("currentSession");
            throw null;
        }
        // The last argument is true only for a purchase-id error. The order event carries no data;
        // only the purchase id and the session token reach the controller through the response
        // model.
        this.session.handleCheckoutError(errorStatus, paymentStatusEvent, type, new OrderResponseModel(orderEvent, responseCheckoutId, responseSession), true, internalSdkError.getType() instanceof PurchaseIdErrorType);
        // sessionStarted is cleared only after handleCheckoutError returns, so it stays set if that
        // call throws.
        this.session.sessionStarted = false;
        return kotlin.Unit.INSTANCE;
    }
}
