/*
 * Immutable pair of a Boolean value and a duration stored as a long. Equality, hashing and text
 * are all based on both fields.
 */
package unnamed;

public final class TimedValue {
    /**
     * Must be non-null, because equals and hashCode call methods on it directly.
     */
    public final Boolean a;
    /**
     * Encoded duration. toString renders it through Duration.k rather than as a raw number.
     */
    public final long b;

    public TimedValue(Boolean value, long duration) {
        this.a = value;
        this.b = duration;
    }

    /**
     * Returns the duration field b, while b() returns the value field a.
     */
    public final long a() {
        return this.b;
    }

    public final Object b() {
        return this.a;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TimedValue)) {
            return false;
        }
        TimedValue timedValue = (TimedValue) obj;
        if (this.a.equals(timedValue.a)) {
            long otherDuration = timedValue.b;
            int unusedDuration = Duration.d;
            return this.b == otherDuration;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The value's hash is multiplied by 31 and the duration's Long hash is added.
        int valueHash = this.a.hashCode() * 31;
        int unusedDuration = Duration.d;
        return Long.hashCode(this.b) + valueHash;
    }

    @Override
    public final String toString() {
        return "TimedValue(value=" + this.a + ", duration=" + Duration.k(this.b) + ')';
    }
}
