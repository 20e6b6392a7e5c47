/*
 * Two distinct shared SerialKind instances that differ only by identity.
 */
package unnamed;

public final class SharedInstances extends SerialKind {
    public static final SharedInstances FIRST_INSTANCE = new SharedInstances();

    public static final SharedInstances SECOND_INSTANCE = new SharedInstances();
}
