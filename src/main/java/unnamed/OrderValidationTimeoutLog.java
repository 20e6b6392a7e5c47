/*
 * Log event for a purchase whose order validation timed out. It keeps the purchase id, order id
 * and session as fields and also passes them to LogEvent as JSON attributes. The order id is
 * always the empty string here. equals, hashCode and toString all use these three fields.
 */
package unnamed;

public final class OrderValidationTimeoutLog extends LogEvent {
    public final String orderId;
    public final String purchaseId;
    public final String session;

    public OrderValidationTimeoutLog(String str, String str2) {
        // The detailed template has three %s slots, and the attributes are built in the same
        // order: purchaseId, orderId, session.
        super("Validation timeout reached. purchaseId: %s, orderId: %s, sessionToken: %s", "Validation timeout reached", 2, pairs(str, str2));
        this.purchaseId = str;
        this.orderId = "";
        this.session = str2;
    }

    /**
     * Runs before the fields are set, so it writes the empty order id directly instead of reading
     * the field.
     */
    private static kotlin.Pair[] pairs(String str, String str2) {
        kotlin.Pair[] pairArr = new kotlin.Pair[3];
        kotlinx.serialization.json.JsonElement element = kotlinx.serialization.json.JsonElementKt.JsonPrimitive(str);
        pairArr[0] = new kotlin.Pair("purchaseId", element);
        kotlinx.serialization.json.JsonElement element2 = kotlinx.serialization.json.JsonElementKt.JsonPrimitive("");
        pairArr[1] = new kotlin.Pair("orderId", element2);
        kotlinx.serialization.json.JsonElement element3 = kotlinx.serialization.json.JsonElementKt.JsonPrimitive(str2);
        pairArr[2] = new kotlin.Pair("session", element3);
        return pairArr;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OrderValidationTimeoutLog)) {
            return false;
        }
        OrderValidationTimeoutLog orderValidationTimeoutLog = (OrderValidationTimeoutLog) obj;
        // A difference in any of the three fields gives false; areEqual treats two nulls as equal.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.purchaseId, orderValidationTimeoutLog.purchaseId) || !kotlin.jvm.internal.Intrinsics.areEqual(this.orderId, orderValidationTimeoutLog.orderId) || !kotlin.jvm.internal.Intrinsics.areEqual(this.session, orderValidationTimeoutLog.session)) {
            return false;
        }
        return true;
    }

    /**
     * Combines the fields with multiplier 31. The empty order id hashes to 0, so a purchase hash p
     * and a session hash s give s + 961p.
     */
    public final int hashCode() {
        return this.session.hashCode() + ((this.purchaseId.hashCode() * 31) + java.util.Objects.hashCode(this.orderId)) * 31;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("LogOrderValidationResponseTimeout(purchaseId=");
        sb.append(this.purchaseId);
        sb.append(", orderId=");
        sb.append(this.orderId);
        sb.append(", session=");
        return sb.append(this.session).append(')').toString();
    }
}
