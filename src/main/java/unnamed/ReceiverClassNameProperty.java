/*
 * A property reference whose value is the simple class name of its bound receiver. The name is
 * read on every get, so a String receiver gives "String".
 */
package unnamed;

import kotlin.jvm.internal.PropertyReference0Impl;

public final class ReceiverClassNameProperty extends PropertyReference0Impl {
    @Override
    public final Object get() {
        return receiver.getClass().getSimpleName();
    }

    public ReceiverClassNameProperty(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
