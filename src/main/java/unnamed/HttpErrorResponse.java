/*
 * Value type for a failed HTTP exchange that holds the status code, the response body and the
 * request. equals, hashCode and toString all use these three fields.
 */
package unnamed;

public final class HttpErrorResponse extends HttpError {
    public final int code;

    public final String body;

    public final HttpRequest request;

    /**
     * The parameter order is code, request, body, which differs from the field order.
     */
    public HttpErrorResponse(int code, HttpRequest request, String body) {
        this.code = code;
        this.body = body;
        this.request = request;
    }

    @Override
    public final boolean equals(Object o) {
        // Equal when code, body and request all match. A null body matches only a null
        // body.
        if (this != o) {
            if (o instanceof HttpErrorResponse) {
                HttpErrorResponse other = (HttpErrorResponse) o;
                if (this.code == other.code && kotlin.jvm.internal.Intrinsics.areEqual(this.body, other.body) && kotlin.jvm.internal.Intrinsics.areEqual(this.request, other.request)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Folds in code, then body (0 when null), then request with weight 1. request.hashCode() is
     * called directly, so request must be non-null.
     */
    @Override
    public final int hashCode() {
        return this.request.hashCode() + ((Integer.hashCode(this.code) * 31) + java.util.Objects.hashCode(this.body)) * 31;
    }

    /**
     * The output is prefixed HttpError rather than the class name.
     */
    @Override
    public final String toString() {
        return "HttpError(code=" + this.code + ", body=" + this.body + ", request=" + this.request + ")";
    }
}
