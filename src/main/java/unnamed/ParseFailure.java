/*
 * An HttpError that records a request, a message and a cause; the constructor takes cause before
 * message. equals accepts a null request through areEqual, but message and cause are dereferenced
 * directly, as request is in hashCode, so all three must be non-null.
 */
package unnamed;

public final class ParseFailure extends HttpError {
    public final HttpRequest request;
    public final String message;
    public final Exception cause;

    public ParseFailure(HttpRequest request, Exception cause, String message) {
        super();
        this.request = request;
        this.message = message;
        this.cause = cause;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;

        if (other instanceof ParseFailure) {
            ParseFailure failure = (ParseFailure)other;
            return kotlin.jvm.internal.Intrinsics.areEqual(this.request, failure.request) && this.message.equals(failure.message) && this.cause.equals(failure.cause);
        }

        return false;
    }

    @Override
    public int hashCode() {
        int result = this.request.hashCode();
        result = (result * 31 + this.message.hashCode()) * 31;

        return result + this.cause.hashCode();
    }

    @Override
    public String toString() {
        return "Parse(request=" + this.request + ", message=" + this.message + ", cause=" + this.cause + ")";
    }
}
