/*
 * Nine shared SentinelKey constants that differ only as separate objects, because the class
 * declares no fields or methods of its own beyond what MarkerBase provides.
 */
package unnamed;

public final class SentinelKey extends MarkerBase {
    public static final SentinelKey ALPHA = new SentinelKey();
    public static final SentinelKey BETA = new SentinelKey();
    public static final SentinelKey GAMMA = new SentinelKey();
    public static final SentinelKey DELTA = new SentinelKey();
    public static final SentinelKey EPSILON = new SentinelKey();
    public static final SentinelKey ZETA = new SentinelKey();
    public static final SentinelKey ETA = new SentinelKey();
    public static final SentinelKey THETA = new SentinelKey();
    public static final SentinelKey IOTA = new SentinelKey();
}
