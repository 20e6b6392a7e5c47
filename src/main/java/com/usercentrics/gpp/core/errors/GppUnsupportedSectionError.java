/*
 * Unchecked error type for the GPP core, carrying a message and cause.
 */
package com.usercentrics.gpp.core.errors;

public final class GppUnsupportedSectionError extends GppError {
    public GppUnsupportedSectionError(String message, Throwable cause) {
        super(message, cause);
    }
}
