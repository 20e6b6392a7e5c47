/*
 * Wraps a serial descriptor and reports its name as the wrapped name with "Array" appended, built
 * once in the constructor; for a wrapped name "Int", h returns "IntArray".
 */
package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class ArrayDescriptor extends DelegatingDescriptor {
    public final String arrayName;

    public ArrayDescriptor(SerialDescriptor serialDescriptor) {
        super(serialDescriptor);
        serialDescriptor.getClass();
        this.arrayName = serialDescriptor.h() + "Array";
    }

    @Override
    public final String h() {
        return this.arrayName;
    }
}
