package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Small string and map helpers.
 */
public final class StringBuilders {
    private StringBuilders() {
    }

    /**
     * A new, empty, mutable map; callers also lock on it.
     */
    public static Map<String, String> createMap() {
        return new HashMap<String, String>();
    }

    public static String finish(StringBuilder builder, String text, char last) {
        return builder.append(text).append(last).toString();
    }

    public static String concat(String first, String second) {
        return new StringBuilder(String.valueOf(first)).append(second).toString();
    }

    /**
     * The count between a prefix and a suffix, e.g. (3, "Loaded: ", ".") gives "Loaded: 3.".
     */
    public static String formatCount(int count, String prefix, String suffix) {
        return prefix + count + suffix;
    }
}
