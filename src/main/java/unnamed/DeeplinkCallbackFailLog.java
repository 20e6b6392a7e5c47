/*
 * Log event for a failed deeplink callback that carries one error message. The message is kept as
 * a field and also passed to LogEvent as a JSON "errorMessage" attribute. Equality and hashing
 * depend only on that message.
 */
package unnamed;

public final class DeeplinkCallbackFailLog extends LogEvent {
    public final String errorMessage;

    public DeeplinkCallbackFailLog(String s) {
        // Both message templates are a bare "%s". The attribute array is built before the
        // superclass constructor runs, so it uses the parameter rather than the field.
        super("%s", "%s", 4, pairs(s));
        this.errorMessage = s;
    }

    private static kotlin.Pair[] pairs(String str) {
        kotlin.Pair[] pairArr = new kotlin.Pair[1];
        kotlinx.serialization.json.JsonElement element = kotlinx.serialization.json.JsonElementKt.JsonPrimitive(str);
        pairArr[0] = new kotlin.Pair("errorMessage", element);
        return pairArr;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeeplinkCallbackFailLog)) {
            return false;
        }
        return kotlin.jvm.internal.Intrinsics.areEqual(this.errorMessage, ((DeeplinkCallbackFailLog) obj).errorMessage);
    }

    public final int hashCode() {
        return this.errorMessage.hashCode();
    }

    /**
     * Prints the message after the label shown: errorMessage "timeout" gives
     * LogCheckoutDeeplinkCallbackFail(errorMessage=timeout).
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("LogCheckoutDeeplinkCallbackFail(errorMessage=");
        return sb.append(this.errorMessage).append(')').toString();
    }
}
