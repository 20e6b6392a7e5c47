package unnamed;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Serializable base for the "NOP" instance.
 */
public abstract class NopSerializable implements NamedInstance, Serializable {
    // Deserialization yields the shared instance registered under "NOP".
    public Object readResolve() throws ObjectStreamException {
        // Whatever the lookup returns replaces the object read from the stream.
        return InstanceRegistry.lookup("NOP");
    }
}
