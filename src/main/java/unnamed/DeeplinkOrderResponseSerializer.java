/*
 * Serializer for DeeplinkOrderResponse with two required elements: a status string at index 0 and
 * an OrderResponseModel at index 1. deserialize reads elements in whatever order the decoder
 * yields them and records each one as a bit in seen. It then hands the values and the mask to the
 * DeeplinkOrderResponse constructor. serialize always writes both elements in index order. Every
 * call shares the one static descriptor, and the indices used in all methods must match the
 * addElement order.
 */
package unnamed;

import com.solvivo.paymentlinks.models.OrderResponseModel;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.UnknownFieldException;

public final class DeeplinkOrderResponseSerializer implements GeneratedSerializer {
    public static final DeeplinkOrderResponseSerializer INSTANCE = new DeeplinkOrderResponseSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        // INSTANCE is declared above this block, so it is already set when it is passed here; 2 is
        // the element count.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.solvivo.paymentlinks.plugins.DeeplinkOrderResponse",
                INSTANCE, 2);
        // false marks the element as not optional; status is index 0 and orderResponseModel is
        // index 1.
        pluginGeneratedSerialDescriptor.addElement("status", false);
        pluginGeneratedSerialDescriptor.addElement("orderResponseModel", false);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Array positions follow the element indices: index 0 holds the string serializer and
        // index 1 the model's serializer.
        KSerializer[] serializers = new KSerializer[2];
        serializers[1] = OrderResponseModel.Companion.serializer();
        serializers[0] = StringSerializer.INSTANCE;
        return serializers;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        boolean decoding = true;
        int seen = 0;
        String status = null;
        OrderResponseModel orderResponseModel = null;
        CompositeDecoder compositeDecoder = decoder.beginStructure(descriptor);
        while (decoding) {
            // -1 signals that no elements remain; any index other than 0 or 1 throws
            // UnknownFieldException.
            int index = compositeDecoder.decodeElementIndex(descriptor);
            switch (index) {
                case -1: {
                    decoding = false;
                    continue;
                }
                case 0: {
                    status = compositeDecoder.decodeStringElement(descriptor, 0);
                    seen |= 1;
                    continue;
                }
                case 1: {
                    // Passes the value decoded so far as the previous value, so an element that
                    // appears twice is decoded with the earlier result available.
                    orderResponseModel = (OrderResponseModel) compositeDecoder.decodeSerializableElement(descriptor, 1, OrderResponseModel.Companion.serializer(), orderResponseModel);
                    seen |= 2;
                    continue;
                }
                default: {
                    throw new UnknownFieldException(index);
                }
            }
        }

        compositeDecoder.endStructure(descriptor);
        // seen is 3 when both elements were read, 1 for status only and 2 for the model only; any
        // absent value stays null.
        return new DeeplinkOrderResponse(seen, status, orderResponseModel);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object object) {
        DeeplinkOrderResponse value = (DeeplinkOrderResponse) object;
        CompositeEncoder compositeEncoder = encoder.beginStructure(descriptor);
        // Writes status first, then the model, matching indices 0 and 1.
        compositeEncoder.encodeStringElement(descriptor, 0, value.status);
        compositeEncoder.encodeSerializableElement(descriptor, 1, OrderResponseModel.Companion.serializer(), value.orderResponseModel);
        compositeEncoder.endStructure(descriptor);
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        // The type has no type parameters, so this is an empty array.
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }
}
