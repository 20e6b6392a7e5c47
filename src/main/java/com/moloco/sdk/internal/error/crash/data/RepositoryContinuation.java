/*
 * Holds the resume state for a suspending process call on the crash report data source. On resume
 * it stores the incoming result, marks the label, and calls process again with this same
 * continuation and a fixed 0L argument.
 */
package com.moloco.sdk.internal.error.crash.data;

import unnamed.ContinuationImpl;

/**
 * Continuation for the suspending {@link CrashReportDataSource#process} call.
 */
@SuppressWarnings("unchecked")
public final class RepositoryContinuation extends ContinuationImpl {

    public final CrashReportDataSource repository;
    public CrashReportDataSource delegate;

    public RepositoryContinuation(CrashReportDataSource repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;

    }

    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR-ing in Integer.MIN_VALUE sets only the sign bit and leaves any lower label bits as
        // they were.
        this.label |= Integer.MIN_VALUE;
        return this.repository.process(0L, this);
    }
}
