/*
 * Immutable value type wrapping a non-null encoding name; equality, hashing and text form all come
 * from that name alone.
 */
package unnamed;

public final class Encoding {
    public final String name;

    public Encoding(String name) {
        // A null name throws NullPointerException("name is null"), so no instance exists with a
        // null name.
        if (name != null) {
            this.name = name;
        } else {
            NullChecks.reportNull("name is null");
            throw null;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Encoding)) {
            return false;
        }
        // Comparison is case-sensitive String equality, so "UTF-8" and "utf-8" are different
        // encodings.
        return this.name.equals(((Encoding) obj).name);
    }

    @Override
    public final int hashCode() {
        // XOR with a fixed constant keeps equal names at equal hashes.
        return this.name.hashCode() ^ 1000003;
    }

    @Override
    public final String toString() {
        // For the name abc the result reads Encoding{name="abc"}.
        return ProtocolHelpers.appendTwo(this.name, "\"}", new StringBuilder("Encoding{name=\""));
    }
}
