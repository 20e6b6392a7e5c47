/*
 * Cancellation exception whose message prefixes the given reason with fixed text stating that SDK
 * initialization was cancelled.
 */
package com.usercentrics.sdk.errors;

import java.util.concurrent.CancellationException;

import org.jetbrains.annotations.NotNull;

public final class InitializationCancelledCancellationException extends CancellationException {
   public InitializationCancelledCancellationException(@NotNull String reason) {
      super("SDK initialization was cancelled: ".concat(reason));
   }
}
