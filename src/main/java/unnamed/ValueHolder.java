/*
 * Wraps one value, with a shared UNSET sentinel and a helper that maps the sentinel type to null.
 */
package unnamed;

public final class ValueHolder {
    public static final Sentinel UNSET = new Sentinel();

    public final Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Wrapper values print as themselves, and others print as Value(...).
        return value instanceof Wrapper ? value.toString() : "Value(" + value + ")";
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ValueHolder && ul0.e(value, ((ValueHolder) other).value);
    }

    @Override
    public int hashCode() { return value == null ? 0 : value.hashCode(); }

    /**
     * Any Sentinel instance, not just UNSET, becomes null; other values pass through unchanged.
     */
    public static Object nullIfUnset(Object value) {
        return value instanceof Sentinel ? null : value;
    }
}
