package unnamed;

public final class OrderValidationTimeoutLog extends ErrorBase {
    public final String orderId;
    public final String purchaseId;
    public final String session;

    /**
     * The second argument is stored as session. orderId is always the empty string, and both the
     * fields and the JSON pairs use it.
     */
    public OrderValidationTimeoutLog(String str, String str2) {
        super("Validation timeout reached. purchaseId: %s, orderId: %s, sessionToken: %s", "Validation timeout reached", 2, pairs(str, str2));
        this.purchaseId = str;
        this.orderId = "";
        this.session = str2;
    }

    /**
     * The pairs are built in the order purchaseId, orderId, session, which matches the order of
     * the placeholders in the message template.
     */
    private static Pair2[] pairs(String str, String str2) {
        Pair2[] pairArr = new Pair2[3];
        JsonFormat format = JsonFormats.DEFAULT;
        StringValueSerializer stringSerializer = StringValueSerializer.INSTANCE;
        kotlinx.serialization.json.b element = JsonElements.encodeToJsonElement(format, str, stringSerializer);
        pairArr[0] = new Pair2("purchaseId", element);
        kotlinx.serialization.json.b element2 = JsonElements.encodeToJsonElement(format, "", stringSerializer);
        pairArr[1] = new Pair2("orderId", element2);
        kotlinx.serialization.json.b element3 = JsonElements.encodeToJsonElement(format, str2, stringSerializer);
        pairArr[2] = new Pair2("session", element3);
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
        if (!ValueChecks.areEqual(this.purchaseId, orderValidationTimeoutLog.purchaseId) || !ValueChecks.areEqual(this.orderId, orderValidationTimeoutLog.orderId) || !ValueChecks.areEqual(this.session, orderValidationTimeoutLog.session)) {
            return false;
        }
        return true;
    }

    /**
     * All three fields take part in the hash, just as equals compares all three. Each field must
     * be non-null, or this throws.
     */
    public final int hashCode() {
        return this.session.hashCode() + HashCodes.addHash(this.orderId, this.purchaseId.hashCode() * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("LogOrderValidationResponseTimeout(purchaseId=");
        sb.append(this.purchaseId);
        sb.append(", orderId=");
        sb.append(this.orderId);
        sb.append(", session=");
        return StringBuilders.appendWithSuffix(sb, this.session, ')');
    }
}
