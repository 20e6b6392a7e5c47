package unnamed;

/**
 * Failure for a switch over a closed set of cases that met a case it does not handle.
 */
public final class Checks {
    private Checks() {
    }

    public static void unhandledCase() {
        throw new UnsupportedOperationException();
    }
}
