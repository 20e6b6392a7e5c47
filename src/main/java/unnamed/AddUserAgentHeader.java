/*
 * Adds a User-Agent header, holding the userAgent given at construction, to an outgoing request
 * builder as a four-argument suspend function. invoke builds a fresh instance with the same
 * userAgent and the caller's continuation, stores the request builder on it, then runs
 * invokeSuspend at once and returns Unit. The scope and third argument are ignored, and
 * invokeSuspend logs the request URL before adding the header.
 */
package unnamed;

import java.util.List;

public final class AddUserAgentHeader extends SuspendLambda implements SuspendFunction4 {
    public RequestBuilder request;
    public final String userAgent;

    public AddUserAgentHeader(String userAgent, Continuation2 continuation) {
        super(4, continuation);
        this.userAgent = userAgent;
    }

    @Override
    public final Object invoke(Object coroutineScope,
                               Object requestBuilder,
                               Object obj3,
                               Object continuation) {

        CoroutineScope coroutineScope2 = (CoroutineScope) coroutineScope;
        RequestBuilder requestBuilder2 = (RequestBuilder) requestBuilder;
        Continuation2 continuation2 = (Continuation2) continuation;

        // A new instance per call keeps the request stored on this instance untouched, so one
        // AddUserAgentHeader can serve many requests.
        final AddUserAgentHeader addUserAgentHeader = new AddUserAgentHeader(this.userAgent, continuation2);
        addUserAgentHeader.request = requestBuilder2;
        Unit unit = Unit.INSTANCE;

        // invokeSuspend never suspends here, so its work is done before invoke returns Unit.
        addUserAgentHeader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // request is only set by invoke, so calling invokeSuspend on an instance that invoke did
        // not build reads null and fails on the url access.
        RequestBuilder requestBuilder = this.request;
        AppLogger.INSTANCE.debug("Adding User-Agent header: agent for " + requestBuilder.url);
        List list = HeaderConstants.defaults;
        requestBuilder.headers.addHeader("User-Agent", this.userAgent.toString());
        return Unit.INSTANCE;
    }
}
