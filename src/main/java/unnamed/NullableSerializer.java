/*
 * Wraps a serializer so that it also handles null values. Serialization writes a not-null mark
 * before the value, or writes null. Deserialization reads that mark back to decide whether to call
 * the wrapped serializer, so both sides rely on the same mark-then-value order. Equality and
 * hashing follow the wrapped serializer.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializationStrategy;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class NullableSerializer implements KSerializer {
    public final SerialDescriptor descriptor;
    public final KSerializer valueSerializer;

    public NullableSerializer(KSerializer serializer) {
        // A null serializer fails here with NullPointerException rather than on first use.
        serializer.getClass();
        this.valueSerializer = serializer;
        // The descriptor is the wrapped one marked nullable, so formats can see that null is
        // allowed.
        this.descriptor = SerialDescriptorsKt.getNullable(serializer.getDescriptor());
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        boolean notNull = decoder.decodeNotNullMark();
        KSerializer serializer = this.valueSerializer;
        // When the mark says null, nothing more is read and the wrapped serializer is not called.
        if (notNull) {
            return decoder.decodeSerializableValue((DeserializationStrategy) serializer);
        }
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires exactly the same class, then compares the wrapped serializers, which keeps
        // equals consistent with hashCode below.
        if (obj != null && NullableSerializer.class == obj.getClass()) {
            return Intrinsics.areEqual(this.valueSerializer, ((NullableSerializer) obj).valueSerializer);
        }
        return false;
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return this.descriptor;
    }

    @Override
    public final int hashCode() {
        return this.valueSerializer.hashCode();
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        // Null takes the encoder.encodeNull path; every other value goes through the wrapped serializer.
        if (obj != null) {
            // The mark must come before the value so that decodeNotNullMark in deserialize reads
            // it first.
            encoder.encodeNotNullMark();
            encoder.encodeSerializableValue((SerializationStrategy) this.valueSerializer, obj);
        } else {
            encoder.encodeNull();
        }
    }
}
