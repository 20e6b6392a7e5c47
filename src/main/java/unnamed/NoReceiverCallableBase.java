/*
 * Base for Kotlin property references of arity zero with no bound receiver; the class argument is
 * passed on as the reference's owner.
 */
package unnamed;

import kotlin.jvm.internal.CallableReference;
import kotlin.jvm.internal.PropertyReference0;

public abstract class NoReceiverCallableBase extends PropertyReference0 {
    public NoReceiverCallableBase(Class startPackageDirectory, String name, String signature, int flags) {
        super(CallableReference.NO_RECEIVER, startPackageDirectory, name, signature, flags);
    }
}
