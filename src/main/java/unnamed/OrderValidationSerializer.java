/*
 * Reads and writes OrderValidationDTO as a structure of three optional integers named timeout,
 * rate and retry. The shared static descriptor fixes their element indices at 0, 1 and 2, and
 * deserialize and serialize both use those indices. Decoding records which elements arrived in a
 * bit mask and passes it to the DTO constructor along with the values. Encoding skips values equal
 * to 90000, 400 and 6 unless the format asks for defaults.
 */
package unnamed;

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

public final class OrderValidationSerializer implements GeneratedSerializer {
    /**
     * Single shared instance; it is declared before the static block, so it is already set when
     * the descriptor below refers to it.
     */
    public static final OrderValidationSerializer instance = new OrderValidationSerializer();
    private static final PluginGeneratedSerialDescriptor descriptor;

    static {
        // The element count of 3 must match the three addElement calls, and the true flag marks
        // each element as optional in the input.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.solvivo.paymentlinks.network.data.dto.response.OrderValidationDTO", instance, 3);
        pluginGeneratedSerialDescriptor.addElement("timeout", true);
        pluginGeneratedSerialDescriptor.addElement("rate", true);
        pluginGeneratedSerialDescriptor.addElement("retry", true);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // One serializer per element, in descriptor order; all three are ints.
        IntSerializer intSerializer = IntSerializer.INSTANCE;
        return new KSerializer[]{intSerializer, intSerializer, intSerializer};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = descriptor;
        CompositeDecoder composite = decoder.beginStructure(pluginGeneratedSerialDescriptor);
        int timeout = 0;
        // Bit 1 marks timeout as read, bit 2 rate and bit 4 retry; input holding only rate and
        // retry gives mask 6, and timeout stays 0 here.
        int mask = 0;
        int rate = 0;
        int retry = 0;
        boolean reading = true;
        while (reading) {
            // -1 is CompositeDecoder.DECODE_DONE, which ends the loop; elements may arrive in any
            // order.
            int index = composite.decodeElementIndex(pluginGeneratedSerialDescriptor);
            if (index != -1) {
                if (index == 0) {
                    timeout = composite.decodeIntElement(pluginGeneratedSerialDescriptor, 0);
                    mask |= 1;
                } else if (index == 1) {
                    rate = composite.decodeIntElement(pluginGeneratedSerialDescriptor, 1);
                    mask |= 2;
                } else {
                    if (index != 2) {
                        // Any index other than 0, 1, 2 or the end marker is rejected with
                        // UnknownFieldException.
                        throw new UnknownFieldException(index);
                    }
                    retry = composite.decodeIntElement(pluginGeneratedSerialDescriptor, 2);
                    mask |= 4;
                }
            } else {
                reading = false;
            }
        }
        // Closes the structure only after the loop has consumed every element.
        composite.endStructure(pluginGeneratedSerialDescriptor);
        return new OrderValidationDTO(mask, timeout, rate, retry);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        OrderValidationDTO orderValidationDTO = (OrderValidationDTO) obj;
        // A null object fails here with NullPointerException before anything is written.
        orderValidationDTO.getClass();
        int retry = orderValidationDTO.retry;
        int rate = orderValidationDTO.rate;
        int timeout = orderValidationDTO.timeout;
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = descriptor;
        CompositeEncoder composite = encoder.beginStructure(pluginGeneratedSerialDescriptor);
        // Values equal to their defaults are written only when the format asks for defaults.
        if (composite.shouldEncodeElementDefault(pluginGeneratedSerialDescriptor, 0) || timeout != 90000) {
            composite.encodeIntElement(pluginGeneratedSerialDescriptor, 0, timeout);
        }
        if (composite.shouldEncodeElementDefault(pluginGeneratedSerialDescriptor, 1) || rate != 400) {
            composite.encodeIntElement(pluginGeneratedSerialDescriptor, 1, rate);
        }
        if (composite.shouldEncodeElementDefault(pluginGeneratedSerialDescriptor, 2) || retry != 6) {
            composite.encodeIntElement(pluginGeneratedSerialDescriptor, 2, retry);
        }
        composite.endStructure(pluginGeneratedSerialDescriptor);
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        // The DTO has no type parameters, so the shared empty array is returned.
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }
}
