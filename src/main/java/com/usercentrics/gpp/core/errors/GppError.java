package com.usercentrics.gpp.core.errors;

/**
 * Base of the GPP errors: a message and the underlying cause.
 */
public class GppError extends RuntimeException {
    public GppError(String message, Throwable cause) {
        super(message, cause);
    }
}
