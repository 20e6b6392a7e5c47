/*
 * Read-only list over every second slot of a backing array, starting at an offset. This lets an
 * array of alternating items be read as a list of one kind of item.
 */
package unnamed;

import java.util.Objects;

public final class ImmutableEntryList extends kj0 {
    public final transient int length;
    public final transient int offset;
    public final transient Object[] elements;

    public ImmutableEntryList(Object[] elements, int offset, int length) {
        super();
        this.elements = elements;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final Object get(int i) {
        // Element i lives at elements[i * 2 + offset]; for example, with offset 1, get(2) reads
        // elements[5].
        ik0.h(i, this.length);
        // Every second slot of the array, starting at the offset, holds an element.
        Object obj = this.elements[i * 2 + this.offset];
        // A null slot throws NullPointerException instead of being returned.
        Objects.requireNonNull(obj);
        return obj;
    }

    @Override
    public final boolean h() {
        return true;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
