package com.usercentrics.sdk.v2.settings.data;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.EnumDescriptor;

import org.jetbrains.annotations.NotNull;

import unnamed.jt;
import unnamed.mp0;
import unnamed.rp0;
import unnamed.uf1;
import unnamed.ul0;
import unnamed.vm1;
import unnamed.vv;
import unnamed.w20;
import unnamed.wb0;

/**
 * deserialize indexes values() by the decoded position, so the constant order must match the
 * descriptor's element order.
 */
@uf1
public enum MspaMode {
   NOT_APPLICABLE,
   SERVICE_PROVIDER,
   OPT_OUT_OPTION;

   private static final w20 ENTRIES = ul0.i(values());

   @NotNull
   public static final Companion Companion = new Companion(null);

   @NotNull
   private static final mp0 cachedSerializerDelegate = vm1.o(rp0.PUBLICATION, MspaModeSerializerProvider.INSTANCE);

   @NotNull
   public static w20 getEntries() {
      return ENTRIES;
   }

   public static final class Companion {
      public Companion(vv marker) {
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

   public static final class $serializer implements wb0 {
      @NotNull
      public static final $serializer INSTANCE = new $serializer();
      private static final EnumDescriptor descriptor;

      static {
         // The element count and names must match the enum constants and their order.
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
         return new KSerializer[0];
      }

      @Override
      @NotNull
      public MspaMode deserialize(@NotNull Decoder decoder) {
         // An index outside 0..2 throws ArrayIndexOutOfBoundsException.
         return MspaMode.values()[decoder.g(this.getDescriptor())];
      }

      @Override
      @NotNull
      public SerialDescriptor getDescriptor() {
         return descriptor;
      }

      public void serialize(@NotNull Encoder encoder, @NotNull MspaMode value) {
         // Writes the ordinal, so reordering the constants changes the encoded values.
         encoder.i(this.getDescriptor(), value.ordinal());
      }

      @Override
      @NotNull
      public KSerializer[] typeParametersSerializers() {
         return jt.f;
      }

      @Override
      public void serialize(Encoder encoder, Object value) {
         // This untyped overload casts, so a value that is not an MspaMode throws
         // ClassCastException.
         serialize(encoder, (MspaMode) value);
      }
   }
}
