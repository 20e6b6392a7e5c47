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
}
