package unnamed;

/**
 * Base of the growable primitive-array builders: the array built so far, room for more elements
 * and the number of elements held.
 */
public abstract class ArrayBuilder {
    public abstract Object build();

    public abstract void ensureCapacity(int requiredCapacity);

    public abstract int size();
}
