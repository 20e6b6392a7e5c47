/*
 * Event value reported when checkout opens for a purchase, carrying the purchase id under the
 * fixed key SDK_CHECKOUT_OPENED; equality and hashing depend on the purchase id alone.
 */
package unnamed;

public final class CheckoutOpenedEvent extends SdkEvent {
    public final String eventName;
    public final String purchaseId;

    public CheckoutOpenedEvent(String purchaseId) {
        super(1);
        this.purchaseId = purchaseId;
        this.eventName = "SDK_CHECKOUT_OPENED";
    }

    @Override
    public final String getEventKey() {
        return this.eventName;
    }

    @Override
    public final String getPurchaseId() {
        return this.purchaseId;
    }

    @Override
    public final String toString() {
        return new StringBuilder("EventCheckoutOpened(purchaseId=").append(this.purchaseId).append(')').toString();
    }

    @Override
    public final int hashCode() {
        String purchaseId = this.purchaseId;
        // A null purchase id hashes to 0, which matches equals treating two null ids as equal.
        return purchaseId == null ? 0 : purchaseId.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        // The event name is not compared because it is the same constant for every instance.
        if (!(other instanceof CheckoutOpenedEvent)) {
            return false;
        }

        return kotlin.jvm.internal.Intrinsics.areEqual(this.purchaseId, ((CheckoutOpenedEvent) other).purchaseId);
    }
}
