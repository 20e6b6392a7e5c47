/*
 * Continuation for the suspend call l.h that keeps a VastPlaybackState, a NativeAdPayload and a
 * long across suspension. On resume it saves the result and calls l.h again, with null and zero
 * arguments and itself as the continuation.
 */
package com.moloco.sdk.internal.publisher.nativead.parser;

import com.facebook.appevents.l;
import com.moloco.sdk.internal.publisher.nativead.model.NativeAdPayload;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastPlaybackState;

import unnamed.Continuation;
import unnamed.ContinuationImpl;

public final class VastParseContinuation extends ContinuationImpl {
    public VastPlaybackState L$0;
    public NativeAdPayload L$1;
    public long J$0;
    public int label;
    public Object result;
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the continuation as resumed before re-entering the suspend function.
        this.label |= Integer.MIN_VALUE;
        return l.h(null, null, 0L, this);
    }
    public VastParseContinuation(Continuation continuation) {
        super(continuation);
    }
}
