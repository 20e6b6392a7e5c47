/*
 * Converts the nine string fields of PathsDTO to and from kotlinx.serialization encoders and
 * decoders. The static descriptor fixes the element order, and that order gives the index that
 * childSerializers, deserialize and serialize each use for a field. Decoding records the fields it
 * read in a bit mask passed to the PathsDTO constructor. Encoding leaves out any field equal to
 * its default literal unless the format asks for defaults.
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

public final class PathsDtoSerializer implements GeneratedSerializer {
    private static final PluginGeneratedSerialDescriptor descriptor;
    public static final PathsDtoSerializer INSTANCE = new PathsDtoSerializer();

    static {
        // Element indices follow the order of the addElement calls below, 0 for baseUrl up to 8
        // for eventsUrl; inserting or reordering an element shifts every later index and must be
        // matched in childSerializers, deserialize and serialize.
        PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.solvivo.paymentlinks.network.data.dto.response.PathsDTO", INSTANCE, 9);
        // The true flag marks each element optional, so the descriptor allows input that leaves
        // any of them out.
        serialDescriptor.addElement("baseUrl", true);
        serialDescriptor.addElement("cancelPath", true);
        serialDescriptor.addElement("orderAwardAckPath", true);
        serialDescriptor.addElement("orderNonAwardAckPath", true);
        serialDescriptor.addElement("getOrderPath", true);
        serialDescriptor.addElement("manageSubscriptionsPath", true);
        serialDescriptor.addElement("wrapperUrl", true);
        serialDescriptor.addElement("logUrl", true);
        serialDescriptor.addElement("eventsUrl", true);
        descriptor = serialDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        // One serializer per element in descriptor order, since all nine fields are plain strings.
        return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        PluginGeneratedSerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder input = decoder.beginStructure(serialDescriptor);
        boolean reading = true;
        // Reading element n sets bit 1 << n. Example: input holding only baseUrl and logUrl ends
        // with 1 | 128 = 129, and 129 is passed to the PathsDTO constructor.
        int bitMask = 0;
        String baseUrl = null;
        String cancelPath = null;
        String orderAwardAckPath = null;
        String orderNonAwardAckPath = null;
        String getOrderPath = null;
        String manageSubscriptionsPath = null;
        String wrapperUrl = null;
        String logUrl = null;
        String eventsUrl = null;
        while (reading) {
            // The decoder returns -1 when no elements remain, which ends the loop; a repeated
            // element overwrites the earlier value and leaves its bit set.
            int index = input.decodeElementIndex(serialDescriptor);
            switch (index) {
                case -1:
                    reading = false;
                    continue;
                case 0:
                    baseUrl = input.decodeStringElement(serialDescriptor, 0);
                    bitMask |= 1;
                    continue;
                case 1:
                    cancelPath = input.decodeStringElement(serialDescriptor, 1);
                    bitMask |= 2;
                    continue;
                case 2:
                    orderAwardAckPath = input.decodeStringElement(serialDescriptor, 2);
                    bitMask |= 4;
                    continue;
                case 3:
                    orderNonAwardAckPath = input.decodeStringElement(serialDescriptor, 3);
                    bitMask |= 8;
                    continue;
                case 4:
                    getOrderPath = input.decodeStringElement(serialDescriptor, 4);
                    bitMask |= 16;
                    continue;
                case 5:
                    manageSubscriptionsPath = input.decodeStringElement(serialDescriptor, 5);
                    bitMask |= 32;
                    continue;
                case 6:
                    wrapperUrl = input.decodeStringElement(serialDescriptor, 6);
                    bitMask |= 64;
                    continue;
                case 7:
                    logUrl = input.decodeStringElement(serialDescriptor, 7);
                    bitMask |= 128;
                    continue;
                case 8:
                    eventsUrl = input.decodeStringElement(serialDescriptor, 8);
                    bitMask |= 256;
                    continue;
                default:
                    // Any index other than -1 through 8 stops decoding with UnknownFieldException.
                    throw new UnknownFieldException(index);
            }
        }
        // Reached only when the loop ends normally; an exception above skips endStructure.
        input.endStructure(serialDescriptor);
        return new PathsDTO(bitMask, baseUrl, cancelPath, orderAwardAckPath, orderNonAwardAckPath, getOrderPath, manageSubscriptionsPath, wrapperUrl, logUrl, eventsUrl);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object o) {
        // Every field is read first, then they are written in descriptor order 0 to 8 between
        // beginStructure and endStructure.
        PathsDTO value = (PathsDTO) o;
        String eventsUrl = value.eventsUrl;
        String logUrl = value.logUrl;
        String wrapperUrl = value.wrapperUrl;
        String manageSubscriptionsPath = value.manageSubscriptionsPath;
        String getOrderPath = value.getOrderPath;
        String orderNonAwardAckPath = value.orderNonAwardAckPath;
        String orderAwardAckPath = value.orderAwardAckPath;
        String cancelPath = value.cancelPath;
        String baseUrl = value.baseUrl;
        PluginGeneratedSerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder output = encoder.beginStructure(serialDescriptor);
        // Each field is written when the format asks for defaults or when it differs from its
        // default literal; a field equal to that literal is left out, so on decoding its bit stays
        // clear.
        if (output.shouldEncodeElementDefault(serialDescriptor, 0) || !kotlin.jvm.internal.Intrinsics.areEqual(baseUrl, "")) {
            output.encodeStringElement(serialDescriptor, 0, baseUrl);
        }
        if (output.shouldEncodeElementDefault(serialDescriptor, 1) || !kotlin.jvm.internal.Intrinsics.areEqual(cancelPath, "")) {
            output.encodeStringElement(serialDescriptor, 1, cancelPath);
        }
        if (output.shouldEncodeElementDefault(serialDescriptor, 2) || !kotlin.jvm.internal.Intrinsics.areEqual(orderAwardAckPath, "")) {
            output.encodeStringElement(serialDescriptor, 2, orderAwardAckPath);
        }
        if (output.shouldEncodeElementDefault(serialDescriptor, 3) || !kotlin.jvm.internal.Intrinsics.areEqual(orderNonAwardAckPath, "")) {
            output.encodeStringElement(serialDescriptor, 3, orderNonAwardAckPath);
        }
        if (output.shouldEncodeElementDefault(serialDescriptor, 4) || !kotlin.jvm.internal.Intrinsics.areEqual(getOrderPath, "")) {
            output.encodeStringElement(serialDescriptor, 4, getOrderPath);
        }
        if (output.shouldEncodeElementDefault(serialDescriptor, 5) || !kotlin.jvm.internal.Intrinsics.areEqual(manageSubscriptionsPath, "")) {
            output.encodeStringElement(serialDescriptor, 5, manageSubscriptionsPath);
        }
        if (output.shouldEncodeElementDefault(serialDescriptor, 6) || !kotlin.jvm.internal.Intrinsics.areEqual(wrapperUrl, "")) {
            output.encodeStringElement(serialDescriptor, 6, wrapperUrl);
        }
        // logUrl is the only field whose default literal is this URL rather than the empty string,
        // so a logUrl equal to it is left out unless defaults are requested.
        if (output.shouldEncodeElementDefault(serialDescriptor, 7) || !kotlin.jvm.internal.Intrinsics.areEqual(logUrl, "https://logs.example/dev/src/app.ts")) {
            output.encodeStringElement(serialDescriptor, 7, logUrl);
        }
        if (output.shouldEncodeElementDefault(serialDescriptor, 8) || !kotlin.jvm.internal.Intrinsics.areEqual(eventsUrl, "")) {
            output.encodeStringElement(serialDescriptor, 8, eventsUrl);
        }
        output.endStructure(serialDescriptor);
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        // PathsDTO takes no type parameters, so this returns no serializers for type arguments.
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }
}
