/*
 * A kotlinx.serialization descriptor for a primitive type, made of a serial name and a
 * PrimitiveKind but no elements. It reports zero elements, and each per-element query throws
 * IllegalStateException through throwNotSupported. Equality and hash depend on the name and kind
 * only.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialKind;

public final class PrimitiveDescriptor implements SerialDescriptor {
    public final String serialName;
    public final PrimitiveKind kind;

    public PrimitiveDescriptor(String serialName, PrimitiveKind sentinelKey) {
        // The getClass() call makes a null kind fail with NullPointerException at construction.
        sentinelKey.getClass();
        this.serialName = serialName;
        this.kind = sentinelKey;
    }

    /**
     * Always throws IllegalStateException with a message built from the serial name; the throw
     * null after each call is never reached.
     */
    public final void throwNotSupported() {
        throw new IllegalStateException(ProtocolHelpers.appendTwo(this.serialName, " does not have elements", new StringBuilder("Primitive descriptor ")));
    }

    @Override // kotlinx.serialization.descriptors.SerialDescriptor
    public final int getElementIndex(String name) {
        // A null name fails with NullPointerException first; any other name reaches the
        // unsupported-element error.
        name.getClass();
        throwNotSupported();
        throw null;
    }

    @Override // kotlinx.serialization.descriptors.SerialDescriptor
    public final int getElementsCount() {
        // No elements, so callers that loop over element indices do no iterations.
        return 0;
    }

    @Override // kotlinx.serialization.descriptors.SerialDescriptor
    public final String getElementName(int index) {
        throwNotSupported();
        throw null;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PrimitiveDescriptor)) {
            return false;
        }
        PrimitiveDescriptor primitiveDescriptor = (PrimitiveDescriptor) obj;
        return this.serialName.equals(primitiveDescriptor.serialName) && Intrinsics.areEqual(this.kind, primitiveDescriptor.kind);
    }

    @Override // kotlinx.serialization.descriptors.SerialDescriptor
    public final List getElementAnnotations(int index) {
        throwNotSupported();
        throw null;
    }

    @Override // kotlinx.serialization.descriptors.SerialDescriptor
    public final SerialDescriptor getElementDescriptor(int index) {
        throwNotSupported();
        throw null;
    }

    @Override // kotlinx.serialization.descriptors.SerialDescriptor
    public final SerialKind getKind() {
        return this.kind;
    }

    @Override // kotlinx.serialization.descriptors.SerialDescriptor
    public final String getSerialName() {
        return this.serialName;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Combines kind and name with multiplier 31, matching the two fields that equals compares.
        return (this.kind.hashCode() * 31) + this.serialName.hashCode();
    }

    @Override // kotlinx.serialization.descriptors.SerialDescriptor
    public final boolean isElementOptional(int index) {
        throwNotSupported();
        throw null;
    }

    @Override // java.lang.Object
    public final String toString() {
        return StringBuilders.finish(new StringBuilder("PrimitiveDescriptor("), this.serialName, ')');
    }
}
