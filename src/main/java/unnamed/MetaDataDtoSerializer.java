/*
 * Serializes and deserializes a five-string data object with kotlinx.serialization, using a
 * descriptor built once in the static block. serialize always writes the five fields in index
 * order. deserialize accepts elements in any order, records which indices it saw in a bitmask, and
 * passes that mask with the values to the data object's constructor.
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

public final class MetaDataDtoSerializer implements GeneratedSerializer {
    /**
     * The single shared serializer, also registered as the owner of the descriptor.
     */
    public static final MetaDataDtoSerializer INSTANCE = new MetaDataDtoSerializer();

    private static final PluginGeneratedSerialDescriptor descriptor;

    static {

        // The element count of 5 must match the number of addElement calls below, because indices
        // 0 to 4 are used by both methods.
        PluginGeneratedSerialDescriptor descriptor2 = new PluginGeneratedSerialDescriptor("com.solvivo.paymentlinks.network.data.dto.request.MetaDataDTO", INSTANCE, 5);
        // false marks each element as not optional in the descriptor.
        descriptor2.addElement("platform", false);
        descriptor2.addElement("sdk_version", false);
        descriptor2.addElement("engine_name", false);
        descriptor2.addElement("engine_version", false);
        descriptor2.addElement("package_name", false);

        descriptor = descriptor2;
    }

    @Override
    public final KSerializer[] childSerializers() {
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        // One StringSerializer for each element, in the same index order as the descriptor.
        return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer};
    }


    @Override
    public final Object deserialize(Decoder decoder) {

        Decoder decoder2 = decoder;
        PluginGeneratedSerialDescriptor descriptor2 = descriptor;
        CompositeDecoder beginStructure = decoder2.beginStructure(descriptor2);

        // Bit i is set once element i is read. Reading only platform and package_name, for
        // example, gives 1 | 16 = 17. A repeated index overwrites the earlier value and leaves the
        // mask unchanged.
        int n = 0;
        String str = null;

        String str2 = str;
        String str3 = str2;
        String str4 = str3;
        String str5 = str4;
        String str6 = str5;
        // Cleared when decodeElementIndex returns -1, the signal that no elements remain, which
        // ends the loop.
        int n2 = 1;

        while (n2 != 0) {
            int decodeElementIndex = beginStructure.decodeElementIndex(descriptor2);
            if (decodeElementIndex != -1) {
                if (decodeElementIndex != 0) {
                    if (decodeElementIndex != 1) {
                        if (decodeElementIndex != 2) {
                            if (decodeElementIndex != 3) {
                                if (decodeElementIndex != 4) {
                                    // Any index outside 0 to 4 aborts decoding with
                                    // UnknownFieldException.
                                    throw new UnknownFieldException(decodeElementIndex);
                                }
                                str6 = beginStructure.decodeStringElement(descriptor2, 4);
                                n |= 16;
                            } else {
                                str5 = beginStructure.decodeStringElement(descriptor2, 3);
                                n |= 8;
                            }
                        } else {
                            str4 = beginStructure.decodeStringElement(descriptor2, 2);
                            n |= 4;
                        }
                    } else {
                        str3 = beginStructure.decodeStringElement(descriptor2, 1);
                        n |= 2;
                    }
                } else {
                    str2 = beginStructure.decodeStringElement(descriptor2, 0);
                    n |= 1;
                }
            } else {
                n2 = 0;
            }
        }
        beginStructure.endStructure(descriptor2);
        // endStructure runs only after the loop finishes. The mask goes to the constructor with
        // the values, and unseen fields stay null.
        return new MetaDataDto(n, str2, str3, str4, str5, str6);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        MetaDataDto metaDataDto = (MetaDataDto) obj;
        // getClass acts as a null check before any encoding starts.
        metaDataDto.getClass();
        PluginGeneratedSerialDescriptor serialDesc = descriptor;
        CompositeEncoder b = encoder.beginStructure(serialDesc);
        // All five fields are always written, in descriptor index order.
        b.encodeStringElement(serialDesc, 0, metaDataDto.platform);
        b.encodeStringElement(serialDesc, 1, metaDataDto.sdkVersion);
        b.encodeStringElement(serialDesc, 2, metaDataDto.engineName);
        b.encodeStringElement(serialDesc, 3, metaDataDto.engineVersion);
        b.encodeStringElement(serialDesc, 4, metaDataDto.packageName);
        b.endStructure(serialDesc);
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        // The data object has no type parameters, so the array is empty.
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }

}
