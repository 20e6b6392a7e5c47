/*
 * Holds three integer settings, timeout, rate and retry, as a serializable value with field-wise
 * equality, hashing and a readable toString.
 */
package unnamed;

@kotlinx.serialization.Serializable
public final class OrderValidationDTO {
    public static final OrderValidationCompanion Companion = new OrderValidationCompanion();
    public final int rate;
    public final int retry;
    public final int timeout;

    // seen0 is a bit mask of the values that were present; missing ones get their defaults
    public OrderValidationDTO(int seen0, int timeout, int rate, int retry) {
        // Bit 1 stands for timeout, 2 for rate and 4 for retry. Example: seen0 = 2 with rate 500
        // gives timeout 90000, rate 500 and retry 6.
        if ((seen0 & 1) == 0) {
            this.timeout = 90000;
        } else {
            this.timeout = timeout;
        }
        if ((seen0 & 2) == 0) {
            this.rate = 400;
        } else {
            this.rate = rate;
        }
        if ((seen0 & 4) == 0) {
            this.retry = 6;
        } else {
            this.retry = retry;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof OrderValidationDTO) {
            OrderValidationDTO orderValidationDTO = (OrderValidationDTO) other;
            return this.timeout == orderValidationDTO.timeout && this.rate == orderValidationDTO.rate && this.retry == orderValidationDTO.retry;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the fields with the 31 multiplier in the same order equals compares them, so
        // equal objects hash equally.
        return (((Integer.hashCode(this.timeout) * 31) + Integer.hashCode(this.rate)) * 31) + Integer.hashCode(this.retry);
    }

    @Override
    public final String toString() {
        return "OrderValidationDTO(timeout=" + this.timeout + ", rate=" + this.rate + ", retry=" + this.retry + ')';
    }
}
