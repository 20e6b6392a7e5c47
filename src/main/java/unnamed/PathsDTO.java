package unnamed;

/**
 * Paths and URLs for the checkout endpoints. Absent fields become empty strings, except logUrl,
 * which has its own non-empty default.
 */
@Serializable2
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
        // Bit i covers the i-th field in declaration order, from bit 0 for baseUrl to bit 8 for
        // eventsUrl. Example: seen = 385 (1 + 128 + 256) keeps baseUrl, logUrl and eventsUrl, and
        // the other six take their defaults.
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
        // Equality compares all nine fields, the same fields hashCode mixes, so equal objects hash
        // alike.
        if (!InstanceCreator.equal(this.baseUrl, pathsDTO.baseUrl) || !InstanceCreator.equal(this.cancelPath, pathsDTO.cancelPath) || !InstanceCreator.equal(this.orderAwardAckPath, pathsDTO.orderAwardAckPath) || !InstanceCreator.equal(this.orderNonAwardAckPath, pathsDTO.orderNonAwardAckPath) || !InstanceCreator.equal(this.getOrderPath, pathsDTO.getOrderPath) || !InstanceCreator.equal(this.manageSubscriptionsPath, pathsDTO.manageSubscriptionsPath) || !InstanceCreator.equal(this.wrapperUrl, pathsDTO.wrapperUrl) || !InstanceCreator.equal(this.logUrl, pathsDTO.logUrl) || !InstanceCreator.equal(this.eventsUrl, pathsDTO.eventsUrl)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Folds the fields from baseUrl to eventsUrl. baseUrl and eventsUrl are dereferenced
        // directly, so a present field passed as null makes hashCode throw.
        return this.eventsUrl.hashCode() + HashCodes.combine(this.logUrl, HashCodes.combine(this.wrapperUrl, HashCodes.combine(this.manageSubscriptionsPath, HashCodes.combine(this.getOrderPath, HashCodes.combine(this.orderNonAwardAckPath, HashCodes.combine(this.orderAwardAckPath, HashCodes.combine(this.cancelPath, this.baseUrl.hashCode() * 31)))))));
    }

    @Override // java.lang.Object
    public final String toString() {
        return StringBuilders.finish(new StringBuilder("PathsDTO(baseUrl=").append(this.baseUrl).append(", cancelPath=").append(this.cancelPath)
                .append(", orderAwardAckPath=").append(this.orderAwardAckPath).append(", orderNonAwardAckPath=").append(this.orderNonAwardAckPath)
                .append(", getOrderPath=").append(this.getOrderPath).append(", manageSubscriptionsPath=").append(this.manageSubscriptionsPath)
                .append(", wrapperUrl=").append(this.wrapperUrl).append(", logUrl=").append(this.logUrl).append(", eventsUrl="), this.eventsUrl, ')');
    }
}
