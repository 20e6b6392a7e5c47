/*
 * Immutable pair of an enabled flag and a count; DEFAULT is disabled with a count of zero.
 */
package unnamed;

public final class ConfigFlags {
    public static final ConfigFlags DEFAULT = new ConfigFlags(false, 0);

    public final boolean enabled;
    public final int count;

    public ConfigFlags(boolean enabled, int count) {
        this.enabled = enabled;
        this.count = count;
    }
}
