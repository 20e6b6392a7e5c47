/*
 * Immutable retry and polling settings built from explicit numbers and a flags word. The
 * constructor turns individual flag bits into booleans and callback choices. equals, hashCode and
 * toString all cover the same fields, and toString reports RetryCodes.DEFAULT for the retry codes
 * because no field stores codes.
 */
package unnamed;

public final class WithRetryConfig {

    public final int maxAttempts;

    public final long delayBetweenMs;

    public final long timeoutMs;
    public final long networkTimeout;

    public final boolean retryOnServerError;

    public final boolean observeNetwork;

    public final PollCallback pollWhile;
    public final PollCallback pollConsume;

    // Bits in flags switch individual settings away from their defaults.
    public WithRetryConfig(int maxAttempts, long delayBetweenMs, long timeoutMs, long networkTimeout, int flags) {
        // Worked cases: flags 0 keep every default, giving retryOnServerError true, observeNetwork
        // true and both default callbacks; flags 144 (16 + 128) turn retryOnServerError off and
        // leave pollWhile null. Only bits 16, 64, 128 and 256 are read here.
        PollCallback pollWhileDefault = PollCallback.POLL_WHILE_DEFAULT;
        PollCallback pollConsumeDefault = PollCallback.POLL_CONSUME_DEFAULT;
        PollCallback pollConsume = (flags & 256) != 0 ? PollCallback.POLL_CONSUME_ALTERNATE : pollConsumeDefault;
        boolean retryOnServerError = (flags & 16) == 0;
        boolean observeNetwork = (flags & 64) == 0;
        // pollWhile may end up null, while pollConsume is always one of two constants.
        PollCallback pollWhile = (flags & 128) != 0 ? null : pollWhileDefault;
        this.maxAttempts = maxAttempts;
        this.delayBetweenMs = delayBetweenMs;
        this.timeoutMs = timeoutMs;
        this.networkTimeout = networkTimeout;
        this.retryOnServerError = retryOnServerError;
        this.observeNetwork = observeNetwork;
        this.pollWhile = pollWhile;
        this.pollConsume = pollConsume;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof WithRetryConfig) {
                WithRetryConfig withRetryConfig = (WithRetryConfig) obj;
                if (this.maxAttempts == withRetryConfig.maxAttempts && this.delayBetweenMs == withRetryConfig.delayBetweenMs && this.timeoutMs == withRetryConfig.timeoutMs && this.networkTimeout == withRetryConfig.networkTimeout && this.retryOnServerError == withRetryConfig.retryOnServerError) {
                    RetryCodes retryCodes = RetryCodes.DEFAULT;
                    // pollWhile is compared null-safely because bit 128 can leave it null, while
                    // pollConsume is compared with equals directly.
                    if (retryCodes.equals(retryCodes) && this.observeNetwork == withRetryConfig.observeNetwork && kotlin.jvm.internal.Intrinsics.areEqual(this.pollWhile, withRetryConfig.pollWhile) && this.pollConsume.equals(withRetryConfig.pollConsume)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int h = ((((((Integer.hashCode(this.maxAttempts) * 31) + Long.hashCode(this.delayBetweenMs)) * 31) + Long.hashCode(this.timeoutMs)) * 31) + Long.hashCode(this.networkTimeout)) * 31;
        int serverErrorHash = this.retryOnServerError ? 1 : 0;
        int observeHash = this.observeNetwork ? 1 : 0;
        // 961 is 31 × 31, so the step between the two booleans acts like an extra field that
        // hashes to 0.
        int partial = (((h + serverErrorHash) * 961) + observeHash) * 31;
        PollCallback pollWhile = this.pollWhile;
        // A null pollWhile contributes 0, matching the null-aware check in equals.
        return this.pollConsume.hashCode() + ((partial + (pollWhile == null ? 0 : pollWhile.hashCode())) * 31);
    }

    @Override
    public final String toString() {
        return "WithRetry(maxAttempts=" + this.maxAttempts + ", delayBetweenMs=" + this.delayBetweenMs + ", timeoutMs=" + this.timeoutMs + ", networkTimeout=" + this.networkTimeout + ", retryOnServerError=" + this.retryOnServerError + ", retryOnCodes=" + RetryCodes.DEFAULT + ", observeNetwork=" + this.observeNetwork + ", pollWhile=" + this.pollWhile + ", pollConsume=" + this.pollConsume + ')';
    }
}
