/*
 * Holds one shared SizedCache built with arguments 128 and 0.
 */
package unnamed;

public abstract class Defaults {
    public static final SizedCache DEFAULT_BUFFER = new SizedCache(128, 0);
}
