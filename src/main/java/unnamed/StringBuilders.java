package unnamed;

/**
 * Shared string joins.
 */
public final class StringBuilders {
    private StringBuilders() {}

    public static String concat(String first, String second) {
        return first + second;
    }

    /**
     * The count between a prefix and a suffix, e.g. (3, "Loaded: ", ".") gives "Loaded: 3.".
     */
    public static String formatCount(int count, String prefix, String suffix) {
        return prefix + count + suffix;
    }
}
