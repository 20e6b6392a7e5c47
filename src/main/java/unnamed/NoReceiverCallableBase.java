package unnamed;

/**
 * Base for callable references that are bound to no receiver object.
 */
public abstract class NoReceiverCallableBase extends BoundCallableRef {
    public NoReceiverCallableBase(Class startPackageDirectory, String name, String signature, int flags) {
        super(CallableRef.NO_RECEIVER, startPackageDirectory, name, signature, flags);
    }
}
