package unnamed;

public final class ParseFailure extends g62 {
    public final HttpRequest request;
    public final String message;
    public final Exception cause;

    /**
     * The argument order differs from the field order: cause comes before message.
     */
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
            // message and cause must not be null, because equals and hashCode call methods on
            // them. request is compared through ul0.e.
            return ul0.e(this.request, failure.request) && this.message.equals(failure.message) && this.cause.equals(failure.cause);
        }

        return false;
    }

    @Override
    public int hashCode() {
        int result = this.request.hashCode();
        result = b71.d(result * 31, 31, this.message);

        return result + this.cause.hashCode();
    }

    @Override
    public String toString() {
        return "Parse(request=" + this.request + ", message=" + this.message + ", cause=" + this.cause + ")";
    }
}
