/*
 * Endpoint URLs and paths from the boot response, read through kotlinx.serialization. The
 * constructor fills each field from its argument or a default, depending on a presence bitmask.
 * Equality, hash and text form cover all nine fields, and logUrl and eventsUrl feed the SDK's own
 * logging setup after boot.
 */
package unnamed;

@kotlinx.serialization.Serializable
public final class PathsDTO {
    public static final PathsDTOCompanion Companion = new PathsDTOCompanion();
    public final String baseUrl;
    public final String cancelPath;
    public final String orderAwardAckPath;
    public final String orderNonAwardAckPath;
    public final String getOrderPath;
    public final String manageSubscriptionsPath;
    public final String wrapperUrl;
    public final String logUrl;
    public final String eventsUrl;

    // Each bit of seen marks a field that was present; missing fields take their defaults.
    public PathsDTO(int seen, String baseUrl, String cancelPath, String orderAwardAckPath, String orderNonAwardAckPath, String getOrderPath, String manageSubscriptionsPath, String wrapperUrl, String logUrl, String eventsUrl) {
        // Example: seen 385 (256 + 128 + 1) takes baseUrl, logUrl and eventsUrl from the
        // arguments, and the other six fields become empty strings.
        if ((seen & 1) == 0) {
            this.baseUrl = "";
        } else {
            this.baseUrl = baseUrl;
        }
        if ((seen & 2) == 0) {
            this.cancelPath = "";
        } else {
            this.cancelPath = cancelPath;
        }
        if ((seen & 4) == 0) {
            this.orderAwardAckPath = "";
        } else {
            this.orderAwardAckPath = orderAwardAckPath;
        }
        if ((seen & 8) == 0) {
            this.orderNonAwardAckPath = "";
        } else {
            this.orderNonAwardAckPath = orderNonAwardAckPath;
        }
        if ((seen & 16) == 0) {
            this.getOrderPath = "";
        } else {
            this.getOrderPath = getOrderPath;
        }
        if ((seen & 32) == 0) {
            this.manageSubscriptionsPath = "";
        } else {
            this.manageSubscriptionsPath = manageSubscriptionsPath;
        }
        if ((seen & 64) == 0) {
            this.wrapperUrl = "";
        } else {
            this.wrapperUrl = wrapperUrl;
        }
        if ((seen & 128) == 0) {
            // Unlike the other fields, a missing logUrl falls back to a fixed default URL rather
            // than an empty string.
            this.logUrl = "https://logs.example/dev/src/app.ts";
        } else {
            this.logUrl = logUrl;
        }
        if ((seen & 256) == 0) {
            this.eventsUrl = "";
        } else {
            this.eventsUrl = eventsUrl;
        }
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PathsDTO)) {
            return false;
        }
        PathsDTO pathsDTO = (PathsDTO) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.baseUrl, pathsDTO.baseUrl) || !kotlin.jvm.internal.Intrinsics.areEqual(this.cancelPath, pathsDTO.cancelPath) || !kotlin.jvm.internal.Intrinsics.areEqual(this.orderAwardAckPath, pathsDTO.orderAwardAckPath) || !kotlin.jvm.internal.Intrinsics.areEqual(this.orderNonAwardAckPath, pathsDTO.orderNonAwardAckPath) || !kotlin.jvm.internal.Intrinsics.areEqual(this.getOrderPath, pathsDTO.getOrderPath) || !kotlin.jvm.internal.Intrinsics.areEqual(this.manageSubscriptionsPath, pathsDTO.manageSubscriptionsPath) || !kotlin.jvm.internal.Intrinsics.areEqual(this.wrapperUrl, pathsDTO.wrapperUrl) || !kotlin.jvm.internal.Intrinsics.areEqual(this.logUrl, pathsDTO.logUrl) || !kotlin.jvm.internal.Intrinsics.areEqual(this.eventsUrl, pathsDTO.eventsUrl)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Folds the fields with multiplier 31 in declaration order, from baseUrl first to
        // eventsUrl last. It uses the same fields as equals, so equal objects hash alike.
        return this.eventsUrl.hashCode() + ((((((((((((((this.baseUrl.hashCode() * 31) + java.util.Objects.hashCode(this.cancelPath)) * 31) + java.util.Objects.hashCode(this.orderAwardAckPath)) * 31) + java.util.Objects.hashCode(this.orderNonAwardAckPath)) * 31) + java.util.Objects.hashCode(this.getOrderPath)) * 31) + java.util.Objects.hashCode(this.manageSubscriptionsPath)) * 31) + java.util.Objects.hashCode(this.wrapperUrl)) * 31) + java.util.Objects.hashCode(this.logUrl)) * 31;
    }

    @Override // java.lang.Object
    public final String toString() {
        // Lists all nine fields in declaration order, inside PathsDTO(...).
        return new StringBuilder("PathsDTO(baseUrl=").append(this.baseUrl).append(", cancelPath=").append(this.cancelPath)
                .append(", orderAwardAckPath=").append(this.orderAwardAckPath).append(", orderNonAwardAckPath=").append(this.orderNonAwardAckPath)
                .append(", getOrderPath=").append(this.getOrderPath).append(", manageSubscriptionsPath=").append(this.manageSubscriptionsPath)
                .append(", wrapperUrl=").append(this.wrapperUrl).append(", logUrl=").append(this.logUrl).append(", eventsUrl=").append(this.eventsUrl).append(')').toString();
    }
}
