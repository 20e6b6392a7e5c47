/*
 * An abstract decoder that is both the single-value decoder and the composite decoder.
 * beginStructure returns the same object and endStructure does nothing, so structures are read
 * through the same calls as single values. Element-level primitive reads ignore the descriptor and
 * index and forward to the matching value-level read. String, enum, float, double, boolean and
 * char fall through to decodeValue, which throws, while short, byte, int and long must come from
 * subclasses. The companion holds separate static helpers for descriptors, serializer lookup, JSON
 * tree encoding, map lookup, value accumulation, closing, flow aborting and Android broadcasts.
 */
package unnamed

import java.io.Closeable

import android.content.Context
import android.content.Intent

import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter

import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.json.JsonElement

import me.leolin.shortcutbadger.ShortcutBadgeException

abstract class AbstractSerialDecoder : Decoder, CompositeDecoder {

    /**
     * Returning Nothing lets this serve as the body of every typed read below. An override can
     * only throw as well, since Nothing has no values.
     */
    open fun decodeValue(): Nothing {
        throw SerializationException(
            "${this::class} can't retrieve untyped values")
    }

    /**
     * Inline values are read by this same decoder, as if the wrapped value were read directly.
     */
    override fun decodeInline(descriptor: SerialDescriptor): Decoder = this

    override fun decodeString(): String = decodeValue()

    /**
     * Always reporting a non-null value means this base class never turns an element into null by
     * itself.
     */
    override fun decodeNotNullMark(): Boolean {
        return true
    }

    /**
     * Returning this means structure reads share whatever read position a subclass keeps for
     * single values.
     */
    override fun beginStructure(descriptor: SerialDescriptor): CompositeDecoder = this

    override fun endStructure(descriptor: SerialDescriptor) {
    }

    override fun decodeEnum(descriptor: SerialDescriptor): Int = decodeValue()

    override fun decodeNullableSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: Deserializer,
        previousValue: Any?,
    ): Any? {
        // A nullable deserializer is called directly and handles null itself. Otherwise the
        // not-null mark decides, and since it is true here, null comes back only when a subclass
        // overrides decodeNotNullMark to return false.
        return if (deserializer.descriptor.isNullable || decodeNotNullMark()) decodeSerializableValue(
            deserializer) else null
    }

    /**
     * Element reads never look at descriptor or index, so the order of the calls alone decides
     * which value each one reads.
     */
    override fun decodeBooleanElement(descriptor: SerialDescriptor, index: Int): Boolean {
        return decodeBoolean()
    }

    override fun decodeFloat(): Float = decodeValue()

    override fun decodeDouble(): Double = decodeValue()

    override fun decodeBoolean(): Boolean = decodeValue()

    override fun decodeChar(): Char = decodeValue()

    override fun decodeShortElement(descriptor: StructDescriptor, index: Int): Short {
        return decodeShort()
    }

    override fun decodeByteElement(descriptor: StructDescriptor, index: Int): Byte {
        return decodeByte()
    }

    override fun decodeIntElement(descriptor: SerialDescriptor, index: Int): Int {
        return decodeInt()
    }

    override fun decodeLongElement(descriptor: SerialDescriptor, index: Int): Long {
        return decodeLong()
    }

    override fun decodeDoubleElement(descriptor: SerialDescriptor, index: Int): Double {
        return decodeDouble()
    }

    override fun decodeCharElement(descriptor: StructDescriptor, index: Int): Char {
        return decodeChar()
    }

    override fun decodeFloatElement(descriptor: SerialDescriptor, index: Int): Float {
        return decodeFloat()
    }

    override fun decodeInlineElement(
        descriptor: StructDescriptor,
        index: Int
    ): Decoder {
        // The element descriptor is looked up but passed to decodeInline, which ignores it and
        // returns this.
        return decodeInline(descriptor.getElementDescriptor(index))
    }

    override fun decodeStringElement(descriptor: SerialDescriptor, index: Int): String {
        return decodeString()
    }

    override fun decodeSerializableElement(descriptor: SerialDescriptor, index: Int, deserializer: Deserializer,
                   previousValue: Any?): Any? {
        // previousValue is ignored, so a repeated element replaces the earlier value rather than
        // merging with it.
        return decodeSerializableValue(deserializer)
    }

    /**
     * The integer reads have no default here, unlike the other primitives, and every concrete
     * subclass must supply them.
     */
    abstract override fun decodeShort(): Short

    abstract override fun decodeByte(): Byte

    abstract override fun decodeInt(): Int

    abstract override fun decodeLong(): Long


    companion object {
        @kotlin.jvm.JvmField
        val RESUME_TOKEN: NamedSymbol =
            NamedSymbol("RESUME_TOKEN", 6, false)

        /**
         * Shared empty array that toDescriptorArray returns for null or empty input, so no new
         * array is made for those calls.
         */
        @kotlin.jvm.JvmField
        val EMPTY_DESCRIPTORS: Array<SerialDescriptor> = arrayOf()

        /**
         * Emits the value and then always throws AbortFlowException carrying the token. The
         * collection that receives it stops after this one value, which is why the return type is
         * Nothing.
         */
        @kotlin.jvm.JvmStatic
        suspend fun emitOrAbort(
            collector: FlowCollector,
            value: Any?,
            token: Any
        ): Nothing {
            collector.emit(value)
            throw AbortFlowException(token)
        }

        @kotlin.jvm.JvmStatic
        fun getMapValue(inEntry: Any?, outEntry: Map<Any?, Any?>): Any? {
            // A DefaultingMap answers with its default value without looking at the key at all.
            if (outEntry is DefaultingMap)
                return outEntry.defaultValue()

            val value = outEntry[inEntry]
            // A key mapped to null is told apart from an absent key. With {"a": null}, key "a"
            // returns null and key "b" throws NoSuchElementException.
            if (value == null && !outEntry.containsKey(inEntry)) {
                throw NoSuchElementException("Key $inEntry is missing in the map.")
            }

            return value
        }


        /**
         * Descriptors that cache their names return that cache. Otherwise a set is built by index,
         * and duplicate names collapse, so its size can be smaller than elementsCount.
         */
        @kotlin.jvm.JvmStatic
        fun elementNamesSet(d: SerialDescriptor): Set<String> =
                when (d) {
            is ElementNameCache -> d.elementNames()
            else -> {
                val elementNames = HashSet<String>(d.elementsCount)
                for (i in 0 until d.elementsCount)
                    elementNames += d.getElementName(i)
                elementNames
            }
        }

        // Resolves contextual descriptors through the module and inline descriptors to their only element
        @kotlin.jvm.JvmStatic
        fun unwrapDescriptor(d: SerialDescriptor, module: SerializerModule
        ): SerialDescriptor =
            if (d.kind == ContextualKind.INSTANCE) {
                // If no class was captured or the module has no contextual serializer for it, the
                // chain yields null and d itself is returned.
                DescriptorHelpers.capturedClass(d)?.let {
                    module.contextual(it, EmptyItems.INSTANCE)?.descriptor
                }?.let {
                    unwrapDescriptor(it, module)
                } ?: d
            } else if (d.isInline) {
                // The recursion also unwraps an inline class wrapping another inline or contextual
                // type, stopping at the first plain descriptor.
                unwrapDescriptor(d.getElementDescriptor(0), module)
            } else d

        @kotlin.jvm.JvmStatic
        fun closeSafely(
            instance: Closeable?,
            cause: Throwable?
        ) {
            // A null instance is a no-op, so callers may pass a resource that was never opened.
            if (instance == null)
                return

            // With no pending cause, a failure in close propagates normally.
            if (cause == null) {
                instance.close()
                return
            }

            // With a pending cause, a close failure is attached to it as suppressed instead of
            // replacing it, and nothing is rethrown here.
            try {
                instance.close()
            } catch (closeException: Throwable) {
                ResultKt.addSuppressed(cause, closeException)
            }
        }

        @kotlin.jvm.JvmStatic
        fun toDescriptorArray(
            typeArguments: List<SerialDescriptor>?
        ): Array<SerialDescriptor> {
            var typeArguments = typeArguments
            // Null and empty lists both end as EMPTY_DESCRIPTORS. The cast does not change the
            // list, which is already typed.
            typeArguments = if (typeArguments == null || typeArguments.isEmpty()) {
                null
            } else {
                @Suppress("UNCHECKED_CAST") typeArguments as List<SerialDescriptor>
            }

            return typeArguments?.toTypedArray() ?: EMPTY_DESCRIPTORS
        }

        /**
         * Appends value to oldValue, wrapping both in a new list when oldValue is not a list yet.
         */
        @kotlin.jvm.JvmStatic
        fun accumulate(oldValue: Any?, value: Any?): Any? {
            // The first value is stored unwrapped. For example, accumulate(null, "a") gives "a",
            // accumulate("a", "b") gives ["a", "b"], and adding "c" to that list appends to the
            // same list.
            if (oldValue == null)
                return value

            if (oldValue is ArrayList<*>) {
                @Suppress("UNCHECKED_CAST")
                val arr = oldValue as ArrayList<Any?>
                arr.add(value)
                return oldValue
            }

            val arr = ArrayList<Any?>(4)
            arr.add(oldValue)
            arr.add(value)
            return arr
        }


        @kotlin.jvm.JvmStatic
        @Throws(ShortcutBadgeException::class)
        fun broadcastToReceivers(ctx: Context, intent: Intent
        ) {
            // A null query result is treated as no receivers, and no receivers throws
            // ShortcutBadgeException.
            val packages = ctx.packageManager.queryBroadcastReceivers(intent, 0)
                ?: emptyList()
            if (packages.size == 0)
                throw ShortcutBadgeException("unable to resolve intent: $intent")

            for (packageInfo in packages) {
                // Each receiver gets its own copy of the intent with its package set, so the
                // broadcast is restricted to that package. Null entries are skipped.
                val broadcast = Intent(intent)
                if (packageInfo != null) {
                    broadcast.`package` = packageInfo.resolvePackageName
                    ctx.sendBroadcast(broadcast)
                }
            }
        }

        @kotlin.jvm.JvmStatic
        fun getPolymorphicMode(format: LogLevelCatalog, descriptor: SerialDescriptor
        ): StructureMode {
            // Picks how a structure is laid out from the descriptor kind, with OBJ for any kind
            // not listed.
            return when (descriptor.kind) {
                is SharedInstances -> StructureMode.POLY_OBJ
                StructureKinds.LIST -> StructureMode.LIST
                StructureKinds.MAP -> {
                    // The map key descriptor is unwrapped first, so contextual or inline keys are
                    // judged by their underlying kind.
                    val keyDescriptor = unwrapDescriptor(descriptor.getElementDescriptor(0), format.module)
                    val keyKind = keyDescriptor.kind
                    // SentinelKey or enum keys keep MAP mode. Any other key needs
                    // allowStructuredMapKeys, which switches to LIST mode, and otherwise
                    // invalidKeyKind is thrown.
                    if (keyKind is SentinelKey || keyKind == EnumKind.INSTANCE) {
                        StructureMode.MAP
                    } else if (!format.config.allowStructuredMapKeys) {
                        throw ParameterBuilder.invalidKeyKind(keyDescriptor)
                    } else {
                        StructureMode.LIST
                    }
                }

                else -> StructureMode.OBJ
            }
        }

        /**
         * For serial name "Point" with elements x and y of kind kotlin.Int, this gives "Point(x:
         * kotlin.Int, y: kotlin.Int)".
         */
        @kotlin.jvm.JvmStatic
        fun descriptorToString(descriptor: SerialDescriptor): String =
            (0 until descriptor.elementsCount).joinToString(", ", "${descriptor.serialName}(", ")") {
                "${descriptor.getElementName(it)}: ${descriptor.getElementDescriptor(it).serialName}"
            }


        /**
         * Combines with factor 31 the serial name hash, the content hash of the type arguments, a
         * hash of the element serial names and a hash of the element kinds.
         */
        @kotlin.jvm.JvmStatic
        fun descriptorHashCode(descriptor: SerialDescriptor, typeArguments: Array<SerialDescriptor>): Int {
            var result = descriptor.serialName.hashCode()
            result = 31 * result + typeArguments.contentHashCode()

            // element serial names
            var current = 1
            // i counts down while elementsCount - i counts up, so elements are visited in order.
            // With 2 elements, i=2 reads index 0 and i=1 reads index 1.
            for (i in descriptor.elementsCount downTo 1) {
                val element = descriptor.getElementDescriptor(descriptor.elementsCount - i)
                current = 31 * current + (element.serialName?.hashCode() ?: 0)
            }
            result = 31 * result + current

            // element kinds
            current = 1
            for (i in descriptor.elementsCount downTo 1) {
                val element = descriptor.getElementDescriptor(descriptor.elementsCount - i)
                current = 31 * current + (element.kind?.hashCode() ?: 0)
            }
            result = 31 * result + current

            return result
        }


        /**
         * An erased type parameter cannot name a class and is rejected. Any other classifier goes
         * to ArgumentErrors.unsupported, and null is returned after it.
         */
        @kotlin.jvm.JvmStatic
        fun classOf(type: KType): KClass<*>? =
            when (val t = type.classifier) {
                is KClass<*> -> t
                is KTypeParameter -> throw IllegalArgumentException(
                    "Captured type parameter $t from generic non-reified function. " +
                    "Such functionality cannot be supported because $t is erased, either specify serializer explicitly or make " +
                    "calling function inline with reified $t."
                )
                else -> {
                    ArgumentErrors.unsupported(t, "Only KClass supported as classifier, got ")
                    null
                }
            }

        @kotlin.jvm.JvmStatic
        fun throwSerializerNotFound(type: KClass<*>): Nothing {
            // simpleName is null for local and anonymous classes, so a placeholder text is used in
            // the message.
            val className = type
                .simpleName ?: "<local class name not available>"
            throw SerializationException(
                "Serializer for class '$className' is not found.\n" +
                "Please ensure that class is marked as '@Serializable'" +
                " and that the serialization compiler plugin is applied.\n")
        }

        /**
         * The first lookup wins, and the typeAdapters map is consulted only when it returns null.
         * The result is null if neither knows the class.
         */
        @kotlin.jvm.JvmStatic
        fun serializerByClass(kc: KClass<*>): KSerializer<*>? =
            ((MediaType.serializerOrNull(kc)) ?: PrimitiveTypeMap.typeAdapters.get(kc))


        @kotlin.jvm.JvmStatic
        fun builtinSerializer(kc: KClass<*>, childSerializers: ArrayList<KSerializer<*>>, elementClass: ClassProvider
        ): KSerializer<*>? {
            // Classes match by exact equality, so a subclass such as a custom list falls through
            // to the parametrized lookup. childSerializers must hold one entry per type argument:
            // one for collections and arrays, two for maps, entries and pairs, three for Triple.
            val serializer: KSerializer<*>? = when {
                kc == Collection::class
                || kc ==
                List::class
                || kc ==
                MutableList::class
                || kc ==
                ArrayList::class
                    -> CollectionSerializer(childSerializers[0], 0)
                kc == HashSet::class ->
                    CollectionSerializer(childSerializers[0], 1)
                kc == Set::class
                || kc == MutableSet::class
                || kc ==
                LinkedHashSet::class -> CollectionSerializer(childSerializers[0], 2)
                kc == HashMap::class -> MapLikeSerializer(childSerializers[0], childSerializers[1], 0)
                kc == Map::class
                || kc == MutableMap::class
                || kc ==
                LinkedHashMap::class ->
                    MapLikeSerializer(childSerializers[0], childSerializers[1], 1)
                kc == Map.Entry::class -> KeyValueSerializer(childSerializers[0], childSerializers[1], 0)
                kc == Pair2::class -> KeyValueSerializer(childSerializers[0], childSerializers[1], 1)
                kc == Triple::class ->
                    TripleElementsSerializer(childSerializers[0], childSerializers[1], childSerializers[2])
                kc.java.isArray -> {
                    // elementClass is invoked only for arrays, to get the component class for the
                    // array serializer.
                    @Suppress("UNCHECKED_CAST") val componentType = elementClass.invoke() as KClass<Any>
                    TypedArraySerializer(componentType, childSerializers[0])
                }

                else -> null
            }
            // When no built-in serializer matches, the class lookup receives the same child
            // serializers spread as arguments.
            return serializer ?: MediaType.parametrizedSerializer(kc, *childSerializers.toTypedArray())
        }


        @kotlin.jvm.JvmStatic
        fun encodeToJsonElement(
            format: LogLevelCatalog,
            value: Any?,
            serializer: EncodingStrategy
        ): JsonElement {
            // The encoder writes its result into the Ref through RefWriter. If nothing is written,
            // the null check below throws UninitializedPropertyAccessException.
            val ref = Ref(0)
            TreeEncoder(format, RefWriter(ref, 2), 1).encodeSerializableValue(serializer, value)
            return ref.value as JsonElement?
                ?: throw UninitializedPropertyAccessException("result")
        }


        /**
         * The lookup is made with true. If it still finds nothing, classOf supplies the class
         * named in the serializer-not-found exception.
         */
        @kotlin.jvm.JvmStatic
        fun serializerFor(
            module: SerializerModule,
            kType: KType
        ): KSerializer<*> =
            EmptySerializers.findSerializer(module, kType, true)
                ?: throwSerializerNotFound(classOf(kType)!!)

        @kotlin.jvm.JvmStatic
        fun serializersOf(module: SerializerModule, types: List<KType>, throwIfMissing: Boolean
        ): ArrayList<KSerializer<*>>? {
            // In lenient mode the result is all or nothing: the first type without a serializer
            // makes the whole call return null. Otherwise the list keeps the order of types.
            if (!throwIfMissing) {
                val childSerializers = ArrayList<KSerializer<*>>(types.size)
                for (type in types) {
                    val serializer = EmptySerializers.findSerializer(module, type, false)
                    if (serializer == null) {
                        return null
                    } else {
                        childSerializers.add(serializer)
                    }
                }
                return childSerializers
            }
            // In strict mode each type goes through serializerFor, so the first missing serializer
            // throws.
            return types.mapTo(ArrayList(types.size)) { serializerFor(module, it) }
        }
    }

}
