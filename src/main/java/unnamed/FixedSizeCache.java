/*
 * SizedCacheBase subtype that adds nothing; arguments go straight to the base.
 */
package unnamed;

public final class FixedSizeCache extends SizedCacheBase {
    public FixedSizeCache(int minimumCapacity, int maximumPoolSize) {
        super(minimumCapacity, maximumPoolSize);
    }
}
