/*
 * Checked exception carrying a message and the underlying cause.
 */
package com.solvivo.paymentlinks.exceptions;

public final class PaymentLinksException extends Exception {
    public PaymentLinksException(String message, Throwable cause) {
        super(message, cause);
    }
}
