/*
 * Value holder that pairs the fixed client type dm.ANDROID_FIREBASE with one ya info object;
 * equality, hashing and text form all rest on that info object, since the type never varies.
 */
package unnamed;

public final class AndroidClientInfoHolder extends em {

    public final ya androidClientInfo;

    public AndroidClientInfoHolder(ya androidClientInfo) {
        this.androidClientInfo = androidClientInfo;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof em)) {
            return false;
        }
        em clientInfo = (em) other;
        dm clientType = dm.ANDROID_FIREBASE;
        return clientType.equals(clientType)
                        && this.androidClientInfo.equals(((AndroidClientInfoHolder) clientInfo).androidClientInfo);
    }

    @Override
    public int hashCode() {
        // The hash is computed as (typeHash ^ 1000003) * 1000003 ^ infoHash, so two holders with
        // equal info objects hash alike.
        return ((dm.ANDROID_FIREBASE.hashCode() ^ 1000003) * 1000003)
                ^ this.androidClientInfo.hashCode();
    }

    @Override
    public String toString() {
        return "ClientInfo{clientType="
                + dm.ANDROID_FIREBASE
                + ", androidClientInfo="
                + this.androidClientInfo
                + "}";
    }
}
