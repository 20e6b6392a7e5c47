/*
 * Error value with code 3004 for an order validation timeout, exposed as a shared constant with no
 * message arguments.
 */
package unnamed;

public final class OrderValidationTimeoutError extends SdkError {

    public static final OrderValidationTimeoutError ORDER_VALIDATION_TIMEOUT =
            new OrderValidationTimeoutError(
                    new Object[0],
                    3004,
                    "Order validation timed out. The order state is unknown — verify the order status on your server."
            );

    public OrderValidationTimeoutError(Object[] errorArgs, int code, String defaultMessage) {
        super(errorArgs, code, defaultMessage);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof OrderValidationTimeoutError)) return false;
        // Every instance equals every other regardless of its arguments, so hashCode returns one
        // constant to stay consistent.
        return true;
    }

    @Override
    public final int hashCode() {
        return -797265224;
    }
}
