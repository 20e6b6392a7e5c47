package unnamed;

/**
 * Shared failure helpers: each one throws.
 */
public final class NullChecks {
    private NullChecks() {}

    /**
     * Always throws; callers follow it with "throw null" for the compiler.
     */
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void noSuchElement() {
        throw new java.util.NoSuchElementException();
    }

    public static void noBranchMatched() {
        throw new kotlin.NoWhenBranchMatchedException();
    }

    /**
     * Always throws a NullPointerException that carries the message.
     */
    public static void reportNull(String message) {
        throw new NullPointerException(message);
    }
}
