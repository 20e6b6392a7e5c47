/*
 * Lists three modes and connects them to kotlinx.serialization. Companion.serializer() returns a
 * lazily created serializer supplied by MspaModeSerializerProvider, which is the $serializer
 * singleton. That serializer writes a value as its ordinal against an enum descriptor naming the
 * three constants. It reads a value back by indexing values() with the decoded ordinal, so the
 * constant order and the descriptor's element order must stay the same.
 */
package com.usercentrics.sdk.v2.settings.data;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.EnumDescriptor;

import org.jetbrains.annotations.NotNull;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.GeneratedSerializer;

@Serializable
public enum MspaMode {
   NOT_APPLICABLE,
   SERVICE_PROVIDER,
   OPT_OUT_OPTION;

   /**
    * Built once from values() and returned unchanged by getEntries().
    */
   private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

   @NotNull
   public static final Companion Companion = new Companion(null);

   /**
    * In PUBLICATION mode, concurrent first calls may each run the provider, but every caller
    * afterwards sees one published value.
    */
   @NotNull
   private static final Lazy cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, MspaModeSerializerProvider.INSTANCE);

   @NotNull
   public static EnumEntries getEntries() {
      return ENTRIES;
   }

   public static final class Companion {
      /**
       * Used by the static Companion initializer, which passes null; it only delegates to the
       * private constructor.
       */
      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      private Companion() {
      }

      private final KSerializer cachedSerializer() {
         return (KSerializer)MspaMode.cachedSerializerDelegate.getValue();
      }

      @NotNull
      public final KSerializer serializer() {
         return this.cachedSerializer();
      }
   }

   public static final class $serializer implements GeneratedSerializer {
      @NotNull
      public static final $serializer INSTANCE = new $serializer();
      private static final EnumDescriptor descriptor;

      static {
         // The element count of 3 must equal the number of addElement calls that follow.
         EnumDescriptor enumDescriptor = new EnumDescriptor("com.usercentrics.sdk.v2.settings.data.MspaMode", 3);
         enumDescriptor.addElement("NOT_APPLICABLE", false);
         enumDescriptor.addElement("SERVICE_PROVIDER", false);
         enumDescriptor.addElement("OPT_OUT_OPTION", false);
         descriptor = enumDescriptor;
      }

      private $serializer() {
      }

      @Override
      @NotNull
      public KSerializer[] childSerializers() {
         // Enum constants carry no fields, so there are no child serializers.
         return new KSerializer[0];
      }

      @Override
      @NotNull
      public MspaMode deserialize(@NotNull Decoder decoder) {
         // For example, a decoded index of 1 gives SERVICE_PROVIDER; an index outside 0 to 2
         // throws ArrayIndexOutOfBoundsException.
         return MspaMode.values()[decoder.decodeEnum(this.getDescriptor())];
      }

      @Override
      @NotNull
      public SerialDescriptor getDescriptor() {
         return descriptor;
      }

      public void serialize(@NotNull Encoder encoder, @NotNull MspaMode value) {
         // OPT_OUT_OPTION is written as ordinal 2, so reordering constants changes the encoded
         // form.
         encoder.encodeEnum(this.getDescriptor(), value.ordinal());
      }

      @Override
      @NotNull
      public KSerializer[] typeParametersSerializers() {
         return new KSerializer[0];
      }

      @Override
      public void serialize(Encoder encoder, Object value) {
         // Untyped bridge for the interface; a value that is not an MspaMode fails the cast with
         // ClassCastException.
         serialize(encoder, (MspaMode) value);
      }
   }
}
