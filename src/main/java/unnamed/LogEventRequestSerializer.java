/*
 * Kotlin serialization for the log-event request. A fixed descriptor lists sixteen named elements,
 * and childSerializers gives each element's serializer in the same index order. deserialize reads
 * elements in whatever order the decoder reports and records which arrived in a bitmask; serialize
 * writes them in index order. Descriptor position, child serializer slot, switch case and bit
 * position all share one index, so adding or reordering a field means changing all four together.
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

public final class LogEventRequestSerializer implements GeneratedSerializer {

    /**
     * The static block below runs after this field is set, by textual order, so the descriptor it
     * builds can refer back to this instance.
     */
    public static final LogEventRequestSerializer INSTANCE = new LogEventRequestSerializer();
    private static final PluginGeneratedSerialDescriptor descriptor;

    static {
        // The count 16 must equal the number of addElement calls below. Each call's second
        // argument marks the element optional, true here only for data, errorCode and
        // engineVersion.
        PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("com.solvivo.paymentlinks.network.data.dto.request.LogEventRequestDTO", INSTANCE, 16);
        pluginDescriptor.addElement("timestamp", false);
        pluginDescriptor.addElement("message", false);
        pluginDescriptor.addElement("severity", false);
        pluginDescriptor.addElement("data", true);
        pluginDescriptor.addElement("packageName", false);
        pluginDescriptor.addElement("errorCode", true);
        pluginDescriptor.addElement("sdkVersion", false);
        pluginDescriptor.addElement("engineVersion", true);
        pluginDescriptor.addElement("engineName", false);
        pluginDescriptor.addElement("traceId", false);
        pluginDescriptor.addElement("sdkSessionId", false);
        pluginDescriptor.addElement("deviceId", false);
        pluginDescriptor.addElement("checkoutPublicKey", false);
        pluginDescriptor.addElement("customerId", false);
        pluginDescriptor.addElement("devicePlatform", false);
        pluginDescriptor.addElement("devicePlatformVersion", false);
        descriptor = pluginDescriptor;
    }

    @Override
    public KSerializer[] childSerializers() {
        KSerializer stringSerializer = StringSerializer.INSTANCE;
        return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer, kotlinx.serialization.builtins.BuiltinSerializersKt.getNullable(kotlinx.serialization.json.JsonElementSerializer.INSTANCE), stringSerializer, kotlinx.serialization.builtins.BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE), stringSerializer, kotlinx.serialization.builtins.BuiltinSerializersKt.getNullable(stringSerializer), stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer};
    }

    @Override
    public Object deserialize(Decoder decoder0) {
        SerialDescriptor descriptor = LogEventRequestSerializer.descriptor;
        CompositeDecoder decoder1 = decoder0.beginStructure(descriptor);
        boolean running = true;
        // Bit n is set when element n is read. A payload with only timestamp and severity gives 1
        // | 4 = 5, and all sixteen elements give 0xFFFF.
        int bitmask = 0;
        String timestamp = null;
        String message = null;
        String severity = null;
        kotlinx.serialization.json.JsonElement data = null;
        String packageName = null;
        Integer errorCode = null;
        String sdkVersion = null;
        String engineVersion = null;
        String engineName = null;
        String traceId = null;
        String sdkSessionId = null;
        String deviceId = null;
        String checkoutPublicKey = null;
        String customerId = null;
        String devicePlatform = null;
        String devicePlatformVersion = null;

        while (running) {
        // Elements may arrive in any order, and a repeated element simply overwrites the earlier
        // value.
        int fieldIndex = decoder1.decodeElementIndex(descriptor);
        switch (fieldIndex) {
            // -1 is the decoder's done signal and the only normal way out of the loop.
            case -1: {
                running = false;
                break;
            }
            case 0: {
                timestamp = decoder1.decodeStringElement(descriptor, 0);
                bitmask |= 1;
                break;
            }
            case 1: {
                message = decoder1.decodeStringElement(descriptor, 1);
                bitmask |= 2;
                break;
            }
            case 2: {
                severity = decoder1.decodeStringElement(descriptor, 2);
                bitmask |= 4;
                break;
            }
            case 3: {
                // The value read so far is passed as the previous value, so a repeated data key
                // reaches the decoder along with what was already decoded.
                data = (kotlinx.serialization.json.JsonElement) decoder1.decodeNullableSerializableElement(descriptor, 3, kotlinx.serialization.json.JsonElementSerializer.INSTANCE, data);
                bitmask |= 8;
                break;
            }
            case 4: {
                packageName = decoder1.decodeStringElement(descriptor, 4);
                bitmask |= 16;
                break;
            }
            case 5: {
                // Optional elements may decode to null while their bit is still set, so the
                // bitmask records presence, not non-null values.
                errorCode = (Integer) decoder1.decodeNullableSerializableElement(descriptor, 5, IntSerializer.INSTANCE, errorCode);
                bitmask |= 32;
                break;
            }
            case 6: {
                sdkVersion = decoder1.decodeStringElement(descriptor, 6);
                bitmask |= 64;
                break;
            }
            case 7: {
                engineVersion = (String) decoder1.decodeNullableSerializableElement(descriptor, 7, StringSerializer.INSTANCE, engineVersion);
                bitmask |= 128;
                break;
            }
            case 8: {
                engineName = decoder1.decodeStringElement(descriptor, 8);
                bitmask |= 256;
                break;
            }
            case 9: {
                traceId = decoder1.decodeStringElement(descriptor, 9);
                bitmask |= 512;
                break;
            }
            case 10: {
                sdkSessionId = decoder1.decodeStringElement(descriptor, 10);
                bitmask |= 1024;
                break;
            }
            case 11: {
                deviceId = decoder1.decodeStringElement(descriptor, 11);
                bitmask |= 2048;
                break;
            }
            case 12: {
                checkoutPublicKey = decoder1.decodeStringElement(descriptor, 12);
                bitmask |= 4096;
                break;
            }
            case 13: {
                customerId = decoder1.decodeStringElement(descriptor, 13);
                bitmask |= 8192;
                break;
            }
            case 14: {
                devicePlatform = decoder1.decodeStringElement(descriptor, 14);
                bitmask |= 16384;
                break;
            }
            case 15: {
                devicePlatformVersion = decoder1.decodeStringElement(descriptor, 15);
                bitmask |= 0x8000;
                break;
            }
            // Any index outside 0 to 15 aborts decoding with UnknownFieldException before
            // endStructure is reached.
            default: {
                throw new UnknownFieldException(fieldIndex);
            }
        }
        }

        // Elements that never appeared are still null here; the bitmask travels with them to the
        // LogEventRequest constructor.
        decoder1.endStructure(descriptor);
        return new LogEventRequest(bitmask, timestamp, message, severity, data, packageName, errorCode, sdkVersion, engineVersion, engineName, traceId, sdkSessionId, deviceId, checkoutPublicKey, customerId, devicePlatform, devicePlatformVersion);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return LogEventRequestSerializer.descriptor;
    }

    @Override
    public void serialize(Encoder encoder0, Object object0) {
        LogEventRequest logEventRequest = (LogEventRequest)object0;
        // getClass makes a null argument fail here with NullPointerException before any output is
        // written.
        logEventRequest.getClass();
        SerialDescriptor descriptor1 = LogEventRequestSerializer.descriptor;
        CompositeEncoder encoder1 = encoder0.beginStructure(descriptor1);
        String timestamp = logEventRequest.timestamp;
        String engineVersion = logEventRequest.engineVersion;
        Integer errorCode = logEventRequest.errorCode;
        kotlinx.serialization.json.JsonElement data = logEventRequest.data;

        // Required elements are always written, in index order.
        encoder1.encodeStringElement(descriptor1, 0, timestamp);
        encoder1.encodeStringElement(descriptor1, 1, logEventRequest.message);
        encoder1.encodeStringElement(descriptor1, 2, logEventRequest.severity);
        // An optional element is written only when the encoder asks for defaults or the value is
        // non-null, so a null data, errorCode or engineVersion is normally left out.
        if(encoder1.shouldEncodeElementDefault(descriptor1, 3) || data != null) {
            encoder1.encodeNullableSerializableElement(descriptor1, 3, kotlinx.serialization.json.JsonElementSerializer.INSTANCE, data);
        }

        encoder1.encodeStringElement(descriptor1, 4, logEventRequest.packageName);
        if(encoder1.shouldEncodeElementDefault(descriptor1, 5) || errorCode != null) {
            encoder1.encodeNullableSerializableElement(descriptor1, 5, IntSerializer.INSTANCE, errorCode);
        }

        encoder1.encodeStringElement(descriptor1, 6, logEventRequest.sdkVersion);
        if(encoder1.shouldEncodeElementDefault(descriptor1, 7) || engineVersion != null) {
            encoder1.encodeNullableSerializableElement(descriptor1, 7, StringSerializer.INSTANCE, engineVersion);
        }

        encoder1.encodeStringElement(descriptor1, 8, logEventRequest.engineName);
        encoder1.encodeStringElement(descriptor1, 9, logEventRequest.traceId);
        encoder1.encodeStringElement(descriptor1, 10, logEventRequest.sdkSessionId);
        encoder1.encodeStringElement(descriptor1, 11, logEventRequest.deviceId);
        encoder1.encodeStringElement(descriptor1, 12, logEventRequest.checkoutPublicKey);
        encoder1.encodeStringElement(descriptor1, 13, logEventRequest.customerId);
        encoder1.encodeStringElement(descriptor1, 14, logEventRequest.devicePlatform);
        encoder1.encodeStringElement(descriptor1, 15, logEventRequest.devicePlatformVersion);
        // Closes the structure opened by beginStructure above; the two calls are paired.
        encoder1.endStructure(descriptor1);
    }

    @Override
    public KSerializer[] typeParametersSerializers() {
        // The type has no type parameters, so the array is empty.
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }
}
