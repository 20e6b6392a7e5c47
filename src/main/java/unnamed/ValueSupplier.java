/*
 * Single-method interface yielding an untyped value, usable as a lambda.
 */
package unnamed;

public interface ValueSupplier {
    Object get();
}
