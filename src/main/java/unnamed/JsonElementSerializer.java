/*
 * A serializer for JSON element values that works only through JSON-aware decoders and encoders.
 * It decodes whole elements with the JSON decoder, and it encodes by handing each element to the
 * serializer for its concrete subtype.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class JsonElementSerializer implements KSerializer {
    public static final JsonElementSerializer instance;

    public static final JsonDescriptor descriptor;

    @Override
    public Object deserialize(Decoder decoder) {
        return JsonCodecs.asJsonDecoder(decoder).decodeJsonElement();
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        kotlinx.serialization.json.b element = (kotlinx.serialization.json.b) value;
        element.getClass();
        JsonCodecs.asJsonEncoder(encoder);
        // d goes to the object serializer, c to the array serializer and a to the literal
        // serializer; any other subtype reaches NullChecks.fail.
        if (element instanceof kotlinx.serialization.json.d) {
            encoder.u(JsonObjectSerializer.INSTANCE, element);
        } else if (element instanceof kotlinx.serialization.json.c) {
            encoder.u(JsonArraySerializer.INSTANCE, element);
        } else if (element instanceof kotlinx.serialization.json.a) {
            encoder.u(JsonLiteralSerializer.INSTANCE, element);
        } else {
            NullChecks.fail();
        }

    }

    static {
        instance = new JsonElementSerializer();
        // Built once in the static initializer, under the element type's serial name and with an
        // empty descriptor array.
        descriptor = DescriptorFactory.buildDescriptor("kotlinx.serialization.json.JsonElement", SharedInstances.SECOND_INSTANCE, new SerialDescriptor[0], new DescriptorBuilder(24));
    }
}
