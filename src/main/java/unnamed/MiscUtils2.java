package unnamed;

/**
 * Small builder helpers.
 */
public final class MiscUtils2 {
    private MiscUtils2() {
    }

    /**
     * A builder that already holds the given text.
     */
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(String.valueOf(start));
    }

    /**
     * Appends the number and then the character, and returns the builder's text.
     */
    public static String appendIntAndChar(StringBuilder builder, int value, char end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }
}
