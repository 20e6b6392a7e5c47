/*
 * Serializes an UnsignedLong as an inline value named kotlin.ULong on top of the plain long
 * serializer, so the format sees a single long.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class ULongSerializer implements KSerializer {

    public static final ULongSerializer INSTANCE = new ULongSerializer();
    public static final InlineSerialDescriptor descriptor = InlineDescriptors.primitive("kotlin.ULong", LongSerializer.INSTANCE);

    @Override
    public Object deserialize(Decoder decoder0) {
        // The decoded long is wrapped as it is; no range check or sign change happens here.
        return new UnsignedLong(decoder0.decodeInline(ULongSerializer.descriptor).decodeLong());
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return ULongSerializer.descriptor;
    }

    @Override
    public void serialize(Encoder encoder0, Object object0) {
        // The raw data long is written unchanged, so decoding it gives back the same bits.
        encoder0.encodeInline(ULongSerializer.descriptor).encodeLong(((UnsignedLong)object0).data);
    }
}
