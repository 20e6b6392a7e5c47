/*
 * A ContinuationFrame tied to one HttpRequester; resuming it stores the incoming result and calls
 * the requester's execute again with this frame.
 */
package unnamed;

import java.net.HttpURLConnection;

public final class HttpRequestContinuation extends ContinuationFrame {
    public Object result;
    public int labelBits;
    public final HttpRequester outer;
    public RequestState state;
    public DataSource source;
    public NetworkClient client;
    public RequestBody body;
    public HttpURLConnection connection;

    public HttpRequestContinuation(HttpRequester requester, ContinuationFrame continuation) {
        super(continuation);
        this.outer = requester;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of labelBits and keeps the lower bits, so for example 1 becomes
        // 0x80000001 before execute sees the frame.
        this.labelBits |= Integer.MIN_VALUE;
        return this.outer.execute(null, this);
    }
}
