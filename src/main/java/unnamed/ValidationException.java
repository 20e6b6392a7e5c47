/*
 * Unchecked IllegalArgumentException subtype that carries only a message.
 */
package unnamed;

public final class ValidationException extends IllegalArgumentException {
    public ValidationException(String message) {
        super(message);
    }
}
