/*
 * Holds the resume state for a suspending e call on h0. On resume it stores the result, sets the
 * sign bit of label, and calls e again with this continuation.
 */
package com.moloco.sdk.internal.error.crash.data.local;

import com.facebook.h0;

import unnamed.ContinuationImpl;

/**
 * Continuation for the suspending {@code h0.e} call.
 */
@SuppressWarnings("unchecked")
public final class DaoSuspendContinuation extends ContinuationImpl {

    public final h0 dao;
    public h0 owner;

    public DaoSuspendContinuation(h0 dao, ContinuationImpl continuation) {
        super(continuation);
        this.dao = dao;
    }

    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.dao.e(this);
    }
}
