package unnamed;

import com.solvivo.paymentlinks.models.InternalSdkError;
import com.solvivo.paymentlinks.models.OrderResponseModel;

public final class InternalErrorHandler extends Lambda implements ErrorSourceBase {
    public final boolean shouldRetry;
    public final CheckoutConfig config;
    public final CheckoutSession session;

    public InternalErrorHandler(CheckoutSession checkoutSession, CheckoutConfig checkoutConfig, boolean z) {
        super(1);
        this.session = checkoutSession;
        this.config = checkoutConfig;
        this.shouldRetry = z;
    }

    @Override
    public final Object invoke(Object obj) {
        InternalSdkError internalSdkError = (InternalSdkError) obj;
        internalSdkError.getClass();
        ErrorBase errorLog;
        String message;
        String configId = this.config.id;
        String currentSession = this.session.currentSession;
        // currentSession must already be set. Otherwise an uninitialized-property exception is
        // thrown, and the throw null after it is never reached.
        if (currentSession == null) {
            InstanceCreator.throwUninitializedProperty("currentSession");
            throw null;
        }
        // Checked in this order: timeout errors first, then purchase-id errors. Only for other
        // errors does shouldRetry choose between a retry log and a failure log.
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
        ErrorBase error = errorLog;
        Logger2.log(Logger2.INSTANCE, error, null, null, internalSdkError.getType(), null, 22);
        String statusMessage = internalSdkError.getType().formatMessage();
        ErrorStatus errorStatus = new ErrorStatus(statusMessage);
        String checkoutId = this.session.getCheckoutId();
        PaymentStatusEvent paymentStatusEvent = new PaymentStatusEvent(checkoutId, 2);
        SdkError type = internalSdkError.getType();
        Object companion = OrderResponseModel.Companion;
        // The response carries an order event with every field left null.
        OrderEvent orderEvent = new OrderEvent(null, null, null, null, null, null, null, null, null, null, null, null, 32767);
        String responseCheckoutId = this.session.getCheckoutId();
        // currentSession is read and checked again, because the response needs its value at this
        // point.
        String responseSession = this.session.currentSession;
        if (responseSession == null) {
            InstanceCreator.throwUninitializedProperty("currentSession");
            throw null;
        }
        // The last argument is true only for purchase-id errors.
        this.session.finishWithError(errorStatus, paymentStatusEvent, type, new OrderResponseModel(orderEvent, responseCheckoutId, responseSession), true, internalSdkError.getType() instanceof PurchaseIdErrorType);
        // processing is cleared only after finishWithError returns, so it stays set if that call
        // throws.
        this.session.processing = false;
        return Unit.INSTANCE;
    }
}
