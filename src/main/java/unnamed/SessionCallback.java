package unnamed;

import com.solvivo.paymentlinks.models.InternalSdkError;
import com.solvivo.paymentlinks.models.OrderResponseModel;

/**
 * Ends a checkout whose order event was neither a success, a failure nor a cancellation, once its
 * session has been canceled on the server: kind 0 after the cancel succeeded, kind 1 with the
 * cancel's error. Either way the game is told the purchase was canceled.
 */
public final class SessionCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0, kotlin.jvm.functions.Function1 {
    public final int kind;
    public final CheckoutController controller;
    public final OrderResponseModel order;

    public SessionCallback(int kind, CheckoutController controller, OrderResponseModel order) {
        super(kind == 0 ? 0 : 1);
        this.kind = kind;
        this.controller = controller;
        this.order = order;
    }

    @Override
    public Object invoke() {
        this.controller.onCancelSessionFail(null, this.order);
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object error) {
        this.controller.onCancelSessionFail((InternalSdkError) error, this.order);
        return kotlin.Unit.INSTANCE;
    }
}
