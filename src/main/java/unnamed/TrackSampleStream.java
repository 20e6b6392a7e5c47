/*
 * Exposes one track of the host n as a SampleStream: every call works on the queue host.s[track]
 * and passes host.K to it. While host.j() is true, isReady gives false, readData gives -3 and
 * skipData gives 0, and none of them touches the queue.
 */
package unnamed;

import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.source.SampleQueue;
import com.google.android.exoplayer2.source.SampleStream;

import java.io.IOException;

public final class TrackSampleStream implements SampleStream {
    public final int track;
    public final com.google.android.exoplayer2.source.n host;

    public TrackSampleStream(com.google.android.exoplayer2.source.n host, int i) {
        this.host = host;
        this.track = i;
    }

    @Override
    public final boolean isReady() {
        com.google.android.exoplayer2.source.n host = this.host;
        return !host.j() && host.s[this.track].isReady(host.K);
    }

    @Override
    public final void maybeThrowError() throws IOException {
        int i = this.track;
        com.google.android.exoplayer2.source.n host = this.host;
        host.s[i].maybeThrowError();
        // The track queue's own error is raised first, then the shared loader's, using the minimum
        // retry count that d gives for B.
        host.k.maybeThrowError(host.d.getMinimumLoadableRetryCount(host.B));
    }

    @Override
    public final int readData(FormatHolder formatHolder, DecoderInputBuffer decoderInputBuffer, int i) {
        com.google.android.exoplayer2.source.n host = this.host;
        if (host.j()) {
            return -3;
        }
        int track = this.track;
        // f(track) is called before every read; g(track) runs only when nothing was read, which is
        // signalled by the same -3 returned while j() holds.
        host.f(track);
        int dataResult = host.s[track].read(formatHolder, decoderInputBuffer, i, host.K);
        if (dataResult == -3) {
            host.g(track);
        }
        return dataResult;
    }

    @Override
    public final int skipData(long j) {
        com.google.android.exoplayer2.source.n host = this.host;
        if (host.j()) {
            return 0;
        }
        int i = this.track;
        host.f(i);
        SampleQueue sampleQueue = host.s[i];
        int skipCount = sampleQueue.getSkipCount(j, host.K);
        sampleQueue.skip(skipCount);
        // A skip of zero samples triggers g, matching how readData handles an empty read.
        if (skipCount == 0) {
            host.g(i);
        }
        return skipCount;
    }
}
