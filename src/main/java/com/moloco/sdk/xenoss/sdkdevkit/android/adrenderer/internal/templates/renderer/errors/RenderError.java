/*
 * Abstract base for render errors: each instance keeps a message and two flags, retryable and
 * recoverable, all fixed in the constructor. One static codec field is built once, when the class
 * loads.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors;

import com.moloco.sdk.service_locator.LazyInitializer;

import unnamed.zo1;

public abstract class RenderError {
    public static final zo1 errorCodec = new zo1(new LazyInitializer(12));
    public final String message;
    public final boolean retryable;
    public final boolean recoverable;

    public RenderError(String s, boolean z, boolean z2) {
        this.message = s;
        this.retryable = z;
        this.recoverable = z2;
    }

    public String getMessage() {
        return this.message;
    }
}
