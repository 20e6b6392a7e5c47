/*
 * Continuation for the suspend call l.b. It keeps an object, a list and a long across suspension
 * in L$0, L$1 and J$0, and on resume stores the result and calls l.b again with itself as the
 * continuation.
 */
package com.moloco.sdk.internal.publisher.nativead.parser;

import com.facebook.appevents.l;

import java.util.List;

import unnamed.Continuation;
import unnamed.ContinuationImpl;

public final class ItemsParseContinuation extends ContinuationImpl {
    public Object L$0;
    public List L$1;
    public long J$0;
    public int label;
    public Object result;
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the continuation as resumed before re-entering the suspend function.
        this.label |= Integer.MIN_VALUE;
        return l.b(null, null, 0L, this);
    }
    public ItemsParseContinuation(Continuation continuation) {
        super(continuation);
    }
}
