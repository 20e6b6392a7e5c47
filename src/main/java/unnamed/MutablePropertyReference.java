/*
 * Abstract base for property references that are also mutable. It passes receiver, owner, name,
 * signature and flags straight to PropertyReference.
 */
package unnamed;

import kotlin.jvm.internal.PropertyReference;
import kotlin.reflect.KMutableProperty;

public abstract class MutablePropertyReference extends PropertyReference implements KMutableProperty {
    public MutablePropertyReference(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
