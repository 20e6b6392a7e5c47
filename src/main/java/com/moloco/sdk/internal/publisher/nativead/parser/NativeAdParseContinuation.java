/*
 * Continuation for the suspend call l.g that keeps a NativeAdModel in L$0 across suspension. On
 * resume it stores the incoming result and calls l.g again, with null arguments and itself as the
 * continuation.
 */
package com.moloco.sdk.internal.publisher.nativead.parser;

import com.facebook.appevents.l;
import com.moloco.sdk.internal.publisher.nativead.model.NativeAdModel;

import unnamed.Continuation;
import unnamed.ContinuationImpl;

public final class NativeAdParseContinuation extends ContinuationImpl {
    public NativeAdModel L$0;
    public int label;
    public Object result;
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the continuation as resumed before re-entering the suspend function.
        this.label |= Integer.MIN_VALUE;
        return l.g(null, null, this);
    }
    public NativeAdParseContinuation(Continuation continuation) {
        super(continuation);
    }
}
