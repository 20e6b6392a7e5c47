/*
 * Closer subclass that adds no members of its own, so it behaves exactly as Closer.
 */
package unnamed;

public final class DefaultState extends Closer {
}
