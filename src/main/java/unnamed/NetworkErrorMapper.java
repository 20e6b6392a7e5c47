package unnamed;

import com.solvivo.paymentlinks.models.InternalSdkError;

import java.net.URI;

/**
 * variant picks the mapping: 1 and 3 override parts of the base mapping, and any other value
 * defers fully to MultiValueMap.
 */
public final class NetworkErrorMapper extends MultiValueMap {
    public final int variant;

    public NetworkErrorMapper(int variant, ErrorSourceBase errorSourceBase) {
        super(errorSourceBase);
        this.variant = variant;
    }

    @Override // unnamed.MultiValueMap
    public InternalSdkError mapHttpError(HttpErrorResponse2 response) {
        try {
            switch (this.variant) {
                case 1: {
                    int code = response.statusCode;
                    String description = response.message;
                    // A blank message falls back to the status, for example "HTTP 404".
                    if (StringUtils.isBlank(description)) {
                        description = "HTTP " + code;
                    }
                    // Variant 1 maps only 403 and 404 to a generic error; other statuses go to the
                    // base mapping.
                    if (code == 403 || code == 404) {
                        return new InternalSdkError(GenericErrorType.GENERIC, description, null, 4, null);
                    } else {
                        return super.mapHttpError(response);
                    }
                }
                case 3: {
                    int status = response.statusCode;
                    HttpRequest request = response.request;
                    String description2 = response.message;
                    if (StringUtils.isBlank(description2)) {
                        description2 = "HTTP " + status;
                    }
                    switch (status) {
                        case 400: {
                            // Reports the path segment after "player/" as the player id; for
                            // /v1/player/abc/items that is "abc". No message is attached.
                            String path = new URI(request.buildUrl()).getPath();
                            return new InternalSdkError(new PlayerIdErrorType(StringUtils.substringBefore(StringUtils.substringAfter(path, "player/"), "/")), null, null, 6, null);
                        }
                        case 401:
                            return new InternalSdkError(UnauthorizedErrorType.UNAUTHORIZED, null, null, 6, null);
                        case 403: {
                            String url = request.url;
                            URI uri = new URI(url);
                            String environment;
                            // -stg is checked before -sandbox, so a host containing both counts as
                            // staging. Any other host counts as production.
                            if (StringUtils.contains(uri.getHost(), "-stg", false)) {
                                environment = "staging";
                            } else if (StringUtils.contains(uri.getHost(), "-sandbox", false)) {
                                environment = "sandbox";
                            } else {
                                environment = "production";
                            }
                            return new InternalSdkError(new EnvironmentErrorType(environment), description2, null, 4, null);
                        }
                        case 404: {
                            String path2 = new URI(request.buildUrl()).getPath();
                            // Reports the path segment after "purchase/" as the purchase id; for
                            // /purchase/123/status that is "123".
                            return new InternalSdkError(new PurchaseIdErrorType(StringUtils.substringBefore(StringUtils.substringAfter(path2, "purchase/"), "/")), description2, null, 4, null);
                        }
                        default:
                            return super.mapHttpError(response);
                    }
                }
                default:
                    return super.mapHttpError(response);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override // unnamed.MultiValueMap
    public InternalSdkError mapNetworkError(ParseFailure failure) {
        switch (this.variant) {
            case 1:
                // Variant 1 keeps the failure's message and exception in a generic error.
                return new InternalSdkError(GenericErrorType.GENERIC, failure.message, failure.exception);
            default:
                return super.mapNetworkError(failure);
        }
    }

    @Override // unnamed.MultiValueMap
    public InternalSdkError mapTimeoutError(ParseErrorResponse response) {
        switch (this.variant) {
            case 3:
                // Only variant 3 reports timeouts as order validation timeouts.
                return new InternalSdkError(OrderValidationTimeoutError.ORDER_VALIDATION_TIMEOUT, response.message, null, 4, null);
            default:
                return super.mapTimeoutError(response);
        }
    }

    /**
     * This constructor always uses variant 1.
     */
    public NetworkErrorMapper(ErrorContext errorContext) {
        super(errorContext);
        this.variant = 1;
    }

    // Rethrows checked exceptions (such as URISyntaxException) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
