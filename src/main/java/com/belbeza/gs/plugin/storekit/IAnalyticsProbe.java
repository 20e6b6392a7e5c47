package com.belbeza.gs.plugin.storekit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Callable;

/**
 * Contexts nest per thread: set() and disable() act on the innermost context active on the calling
 * thread and do nothing when none is active. In AnalyticsProbe, exceptions from a body are caught
 * and recorded rather than propagated, and a throwing body yields false.
 */
public interface IAnalyticsProbe {
    /**
     * Track a context, via supplying a Runnable method body, no result is supplied with this
     * no result is tracked for the context, the probe will simply assume nothing bad happened,
     * if an exception occurs, ignore it.
     *
     * @param name Name of the context for later aggregation.
     * @param body Body runnable.
     */
    void enterContext(@NonNull String name, @NonNull Runnable body);

    /**
     * Track a method, via supplying a closure via a runnable.
     *
     * @param name Name of the context for later aggregation.
     * @param body Body of the context, when running this body, the context is tracked.
     * @param exceptionHandler Exception handler
     */
    void enterContext(@NonNull String name, @NonNull Runnable body, @NonNull AnalyticsProbe.ExceptionHandler exceptionHandler);

    /**
     * Track a method closure, implemented using the callable from Java's standard library.
     *
     * @param name Name of the context for later aggregation.
     * @param body Body of the context, when running this body, the context is tracked.
     * @return Result of the body.
     */
    boolean enterContext(@NonNull String name, @NonNull Callable<Boolean> body) throws Exception;

    /**
     * Set a key value pair on the active analytics trace, if and only if one exists.
     * Values should be simple or just produce a string when the object is serialized.
     *
     * @param key Key for the value.
     * @param value Value
     */
    void set(@NonNull String key, @Nullable Object value);

    /**
     * Disable the probe in the current context. This disables reporting, traces are still
     * tracked.
     */
    void disable();
}
