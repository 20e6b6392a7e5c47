/*
 * Maps HTTP, network and timeout failures to InternalSdkError values. The variant decides which
 * cases are overridden here and which fall back to HttpErrorMapper. mapHttpError takes its
 * description from the response body, or from the status code when the body is blank, then
 * branches on the status. URI parsing failures inside it are rethrown unchecked.
 */
package unnamed;

import com.solvivo.paymentlinks.models.InternalSdkError;

import java.net.URI;

/**
 * variant picks the mapping: 1 and 3 override parts of the base mapping, and any other value
 * defers fully to HttpErrorMapper.
 */
public final class NetworkErrorMapper extends HttpErrorMapper {
    public final int variant;

    /**
     * errorSourceBase goes unchanged to HttpErrorMapper; the variant only affects the overrides
     * below.
     */
    public NetworkErrorMapper(int variant, kotlin.jvm.functions.Function1 errorSourceBase) {
        super(errorSourceBase);
        this.variant = variant;
    }

    @Override // unnamed.HttpErrorMapper
    public InternalSdkError mapHttpError(HttpErrorResponse response) {
        try {
            switch (this.variant) {
                case 1: {
                    int code = response.code;
                    String description = response.body;
                    // A blank body becomes text such as "HTTP 404", so the error always carries a
                    // description.
                    if (kotlin.text.StringsKt.isBlank(description)) {
                        description = "HTTP " + code;
                    }
                    // Only 403 and 404 become generic errors; every other status uses the base
                    // mapping.
                    if (code == 403 || code == 404) {
                        return new InternalSdkError(GenericErrorType.GENERIC, description);
                    } else {
                        return super.mapHttpError(response);
                    }
                }
                case 3: {
                    int status = response.code;
                    HttpRequest request = response.request;
                    String description2 = response.body;
                    if (kotlin.text.StringsKt.isBlank(description2)) {
                        description2 = "HTTP " + status;
                    }
                    switch (status) {
                        case 400: {
                            // Takes the segment after "player/": /api/player/abc/info gives
                            // "abc/info", then "abc". Without "player/" the whole path is kept,
                            // and without a later slash the whole remainder is kept. No
                            // description is attached for 400 or 401.
                            String path = new URI(request.buildUrl()).getPath();
                            String afterPlayer = kotlin.text.StringsKt.substringAfter(path, "player/", path);
                            return new InternalSdkError(new PlayerIdErrorType(kotlin.text.StringsKt.substringBefore(afterPlayer, "/", afterPlayer)));
                        }
                        case 401:
                            return new InternalSdkError(UnauthorizedErrorType.UNAUTHORIZED);
                        case 403: {
                            String url = request.url;
                            URI uri = new URI(url);
                            String environment;
                            // Host checks are case-sensitive and run in order, so a host
                            // containing both markers counts as staging; anything else is
                            // production. This case uses request.url rather than buildUrl().
                            if (kotlin.text.StringsKt.contains(uri.getHost(), "-stg", false)) {
                                environment = "staging";
                            } else if (kotlin.text.StringsKt.contains(uri.getHost(), "-sandbox", false)) {
                                environment = "sandbox";
                            } else {
                                environment = "production";
                            }
                            return new InternalSdkError(new EnvironmentErrorType(environment), description2);
                        }
                        case 404: {
                            // Same extraction as for 400, but after "purchase/", and the
                            // description is attached.
                            String path2 = new URI(request.buildUrl()).getPath();
                            String afterPurchase = kotlin.text.StringsKt.substringAfter(path2, "purchase/", path2);
                            return new InternalSdkError(new PurchaseIdErrorType(kotlin.text.StringsKt.substringBefore(afterPurchase, "/", afterPurchase)), description2);
                        }
                        default:
                            return super.mapHttpError(response);
                    }
                }
                default:
                    return super.mapHttpError(response);
            }
        } catch (Throwable thrown) {
            // Lets checked exceptions, such as those from new URI, escape without a throws clause,
            // keeping their original type.
            throw sneakyThrow(thrown);
        }
    }

    @Override // unnamed.HttpErrorMapper
    public InternalSdkError mapNetworkError(ParseFailure failure) {
        switch (this.variant) {
            case 1:
                // Keeps the failure's message and cause inside a generic error instead of the base
                // mapping.
                return new InternalSdkError(GenericErrorType.GENERIC, failure.message, failure.cause);
            default:
                return super.mapNetworkError(failure);
        }
    }

    @Override // unnamed.HttpErrorMapper
    public InternalSdkError mapTimeoutError(ParseErrorResponse response) {
        switch (this.variant) {
            case 3:
                // Variant 3 reports every timeout as an order validation timeout carrying the
                // response message.
                return new InternalSdkError(OrderValidationTimeoutError.ORDER_VALIDATION_TIMEOUT, response.message);
            default:
                return super.mapTimeoutError(response);
        }
    }

    /**
     * Always selects variant 1 and hands a Function0, not a Function1, to the base class.
     */
    public NetworkErrorMapper(kotlin.jvm.functions.Function0 errorContext) {
        super(errorContext);
        this.variant = 1;
    }

    // Rethrows checked exceptions (such as URISyntaxException) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
