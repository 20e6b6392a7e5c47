package unnamed;

/**
 * Log entry whose single field is errorMessage. The "%s" templates take that message as their only
 * argument.
 */
public final class DeeplinkCallbackFailLog extends ErrorBase {
    public final String errorMessage;

    public DeeplinkCallbackFailLog(String s) {
        super("%s", "%s", 4, pairs(s));
        this.errorMessage = s;
    }

    /**
     * The message is stored as a JSON string under the key "errorMessage".
     */
    private static Pair2[] pairs(String str) {
        Pair2[] pairArr = new Pair2[1];
        JsonFormat format = JsonFormats.DEFAULT;
        kotlinx.serialization.json.b element = JsonElements.encodeToJsonElement(format, str, StringValueSerializer.INSTANCE);
        pairArr[0] = new Pair2("errorMessage", element);
        return pairArr;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeeplinkCallbackFailLog)) {
            return false;
        }
        return ValueChecks.areEqual(this.errorMessage, ((DeeplinkCallbackFailLog) obj).errorMessage);
    }

    /**
     * errorMessage must be non-null, because hashCode dereferences it directly.
     */
    public final int hashCode() {
        return this.errorMessage.hashCode();
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("LogCheckoutDeeplinkCallbackFail(errorMessage=");
        return StringBuilders.appendWithSuffix(sb, this.errorMessage, ')');
    }
}
