/*
 * Wraps a request object as a c72 value whose equality, hash code and text depend only on that
 * request. The request must be non-null because equals and hashCode call it directly.
 */
package unnamed;

public final class LoadingState extends c72 {
    public final Object request;

    public LoadingState(Object request) {
        super();
        this.request = request;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;

        return other instanceof LoadingState && this.request.equals(((LoadingState)other).request);
    }

    @Override
    public int hashCode() {
        return this.request.hashCode();
    }

    @Override
    public String toString() {
        return "Loading(request=" + this.request + ")";
    }
}
