package unnamed;

import java.io.ObjectStreamException;
import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Serializable base for the "NOP" instance.
 */
public abstract class NopSerializable implements Logger, Serializable {
    // Deserialization yields the shared instance registered under "NOP".
    public Object readResolve() throws ObjectStreamException {
        // Whatever the lookup returns replaces the object read from the stream.
        return LoggerFactory.getLogger("NOP");
    }
}
