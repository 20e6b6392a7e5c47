/*
 * A one-argument function whose kind picks one of six actions. It can flag an IO error on a
 * request state, URL-encode one JSON entry as key=value, return a flow from a captured provider,
 * or pass an SdkError to an initialize-failed or purchase-failed callback. Otherwise it handles an
 * order event for a checkout controller. That path builds an OrderResponseModel from the event,
 * the current purchase id and the session token, logs it, and then reports success, cancellation
 * or charge failure by the event type. For any other type it cancels the session through a flow
 * collected in the controller's scope.
 */
package unnamed;

import com.solvivo.paymentlinks.BridgeAPI;
import com.solvivo.paymentlinks.interfaces.ICheckoutPurchase;
import com.solvivo.paymentlinks.models.OrderResponseModel;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Six behaviours share this class. kind selects one and fixes what captured must be: a
 * RequestState for 0, a JSONObject for 1, an ErrorContext for 2, an ICheckoutPurchase for 3, a
 * BridgeAPI for 4 and a CheckoutController otherwise. A mismatch throws ClassCastException.
 */
public final class CheckoutLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    /**
     * Fixed at construction. Each branch casts it to the type that its kind needs.
     */
    public final Object captured;

    /**
     * Values 0 to 4 pick their own branch, and every other value, negative ones too, takes the
     * order-event branch.
     */
    public final int kind;

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0: {
                // The exception is only cast, which checks its type. Only the flag on the captured
                // state records it.
                IOException exc = (IOException) value;
                ((RequestState) this.captured).ioErrorOccurred = true;
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                String key = (String) value;
                JSONObject json = (JSONObject) this.captured;
                // opt gives null for a missing key, and the method then returns null. For example,
                // key "a b" with value 12 yields "a+b=12", because URLEncoder turns spaces into
                // '+'.
                Object opt = json.opt(key);
                String encoded = null;
                if (opt != null) {
                    try {
                        encoded = URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(opt.toString(), "UTF-8");
                    } catch (Exception unused) {
                    }
                }
                // null when the key is absent or encoding threw, since the catch swallows the
                // exception and leaves encoded unset.
                return encoded;
            }
            // Here captured is invoked as a Function0, and whatever it returns is cast to Flow.
            case 2: {
                ((CancelSessionRequest) value).getClass();
                // The request is only null-checked, and the flow comes from the captured
                // provider.
                return (kotlinx.coroutines.flow.Flow) ((kotlin.jvm.functions.Function0) this.captured).invoke();
            }
            case 3: {
                // getClass acts as a null check, so a null error throws NullPointerException
                // before the callback runs.
                SdkError error = (SdkError) value;
                error.getClass();
                ((ICheckoutPurchase) this.captured).onInitializeFailed(error);
                return kotlin.Unit.INSTANCE;
            }
            case 4: {
                SdkError error2 = (SdkError) value;
                error2.getClass();
                // checkoutPurchase must be set on the captured BridgeAPI. If it is null, the
                // helper throws an uninitialized-property exception naming "callback".
                ICheckoutPurchase purchase = ((BridgeAPI) this.captured).checkoutPurchase;
                if (purchase != null) {
                    purchase.onPurchaseFailed(error2, null);
                    return kotlin.Unit.INSTANCE;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("callback");
                // Unreachable, because the helper above always throws. It ends the branch for the
                // compiler.
                throw null;
            }
            default: {
                OrderEvent orderEvent = (OrderEvent) value;
                orderEvent.getClass();

                CheckoutController p = (CheckoutController) this.captured;
                p.getClass();

                // Every order event logs a session-started event first, whatever its type.
                Logger.log(Logger.INSTANCE, new SessionStartedEvent(orderEvent), null, null, null, null, 30);

                Object companion = OrderResponseModel.Companion;
                String currentToken = p.getCurrentPurchaseId();

                String str = p.sessionToken;
                // currentSession must be set before any order event arrives. Otherwise nothing is
                // reported and sessionStarted is left as it was.
                if (str == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("currentSession");
                    throw null;
                }
                // The model ties the event to the purchase id and session token. Each outcome
                // below logs and reports with it.
                OrderResponseModel orderResponseModel = new OrderResponseModel(orderEvent, currentToken, str);
                String str2 = orderEvent.type;
                if (str2 != null) {
                    // The type is matched by hash code and then confirmed with equals, because two
                    // strings can share a hash. Only "charge_succeed", "payment_canceled" and
                    // "charge_failed" return early. A null type or any other string falls through
                    // to the session-cancel path.
                    int hashCode = str2.hashCode();
                    if (hashCode != -2003256280) {
                        if (hashCode != -1102943566) {
                            if (hashCode == 1542984631 && str2.equals("charge_succeed")) {

                                String purchaseId2 = orderResponseModel.getPurchaseId();
                                String orderId2 = orderResponseModel.getOrderId();
                                String sessionToken2 = orderResponseModel.getSessionToken();

                                Logger.log(Logger.INSTANCE, new ChargeSucceedLogEvent(purchaseId2, orderId2, sessionToken2), null, null, null, null, 30);

                                // Success goes to the controller with the full model, then the
                                // session flag is cleared.
                                p.handleCheckoutSuccess(orderResponseModel);
                                p.sessionStarted = false;
                                return kotlin.Unit.INSTANCE;
                            }
                        } else if (str2.equals("payment_canceled")) {
                            String purchaseId3 = orderResponseModel.getPurchaseId();
                            String orderId3 = orderResponseModel.getOrderId();
                            String sessionToken3 = orderResponseModel.getSessionToken();

                            Logger.log(Logger.INSTANCE, new LogOrderValidationChargeCancel(purchaseId3, orderId3, sessionToken3), null, null, null, null, 30);

                            SdkError paymentCanceled = CheckoutErrors.paymentCanceled;
                            ErrorEvent errorEvent = new ErrorEvent(paymentCanceled.formatMessage());

                            String currentToken2 = p.getCurrentPurchaseId();
                            // Cancellation reports payment status code 3, while the charge-failed
                            // branch uses 2.
                            p.handleCheckoutError(errorEvent, new PaymentStatusEvent(currentToken2, 3), paymentCanceled, orderResponseModel, true, true);
                            p.sessionStarted = false;
                            return kotlin.Unit.INSTANCE;
                        }
                    } else if (str2.equals("charge_failed")) {

                        String purchaseId4 = orderResponseModel.getPurchaseId();
                        String orderId4 = orderResponseModel.getOrderId();
                        String sessionToken4 = orderResponseModel.getSessionToken();
                        ChargeFailedEvent chargeFailedEvent = new ChargeFailedEvent(purchaseId4, orderId4, sessionToken4);

                        SdkError chargeFailed = SessionErrors.chargeFailed;

                        // Unlike the other log calls here, this one passes the chargeFailed error
                        // along with the event.
                        Logger.log(Logger.INSTANCE, chargeFailedEvent, null, null, chargeFailed, null, 22);

                        ErrorEvent errorEvent2 = new ErrorEvent(chargeFailed.formatMessage());

                        String currentToken3 = p.getCurrentPurchaseId();

                        // Charge failure goes through handleCheckoutErrorWithDefaults, while
                        // cancellation calls handleCheckoutError directly.
                        CheckoutController.handleCheckoutErrorWithDefaults(p, errorEvent2, new PaymentStatusEvent(currentToken3, 2), chargeFailed, orderResponseModel, true, 32);
                        p.sessionStarted = false;
                        return kotlin.Unit.INSTANCE;
                    }
                }

                // Reached for a null or unrecognised event type. It logs the same cancel event as
                // "payment_canceled", then cancels the session on the server.
                String purchaseId5 = orderResponseModel.getPurchaseId();
                String orderId5 = orderResponseModel.getOrderId();
                String sessionToken5 = orderResponseModel.getSessionToken();

                Logger.log(Logger.INSTANCE,
                        new LogOrderValidationChargeCancel(purchaseId5, orderId5, sessionToken5),
                        null,
                        null,
                        null,
                        null,
                        30);

                String sessionToken6 = orderResponseModel.getSessionToken();
                // The token from the model wins. The controller's sessionToken is only a fallback,
                // and if both are null the code throws at the end of this branch.
                String str3 = sessionToken6 != null ? sessionToken6 : p.sessionToken;
                if (str3 != null) {

                    Logger.log(Logger.INSTANCE,
                            null,
                            "CheckoutController.cancelSession",
                            "Cancelling session - " + str3 + ".\n" + orderResponseModel,
                            null,
                            null,
                            25);

                    // The function that builds the cancel flow from a request. It is given to the
                    // mapper and also called directly below.
                    kotlin.jvm.functions.Function1 cancelFunction = request -> CheckoutConfigUtils.cancelSession((CancelSessionRequest) request);

                    NetworkErrorMapper networkErrorMapper = new NetworkErrorMapper(2, cancelFunction);

                    // The cancel request carries only the chosen session token, and its second
                    // argument is null.
                    CancelSessionRequest cancelSessionRequest = new CancelSessionRequest(str3, null);

                    // The cancel flow comes from the same function that NetworkErrorMapper holds.
                    kotlinx.coroutines.flow.Flow invoke = (kotlinx.coroutines.flow.Flow) cancelFunction.invoke(cancelSessionRequest);

                    FlowCollector2 flowCollector2 = new FlowCollector2();

                    // Completion and failure both go to SessionCallback with the controller and
                    // model, told apart by kind 0 or 1.
                    flowCollector2.onCompletion = new SessionCallback(0, p, orderResponseModel);

                    flowCollector2.onFailure = new SessionCallback(1, p, orderResponseModel);

                    kotlinx.coroutines.CoroutineScope coroutineContext = p.scope;
                    // The controller's scope must not be null, or getClass throws before
                    // collection starts.
                    coroutineContext.getClass();

                    // Collection runs in the session's own coroutine scope.
                    UseCases.collectIn(invoke, networkErrorMapper, flowCollector2, coroutineContext);
                    // Every returning path clears sessionStarted. Only the missing-session failures
                    // leave it untouched.
                    p.sessionStarted = false;
                    return kotlin.Unit.INSTANCE;
                }

                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("currentSession");
                throw null;
            }
        }
    }

    /**
     * The 1 passed to Lambda is the function's arity and matches the single argument of invoke.
     */
    public CheckoutLambda(Object captured, int kind) {
        super(1);
        this.kind = kind;
        this.captured = captured;
    }


}
