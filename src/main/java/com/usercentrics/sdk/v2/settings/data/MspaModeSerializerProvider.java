/*
 * Supplies the initializer for MspaMode's lazy serializer: its shared INSTANCE is handed to
 * LazyKt.lazy, and invoke() returns the $serializer singleton.
 */
package com.usercentrics.sdk.v2.settings.data;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MspaModeSerializerProvider extends Lambda implements Function0 {
   public static final MspaModeSerializerProvider INSTANCE = new MspaModeSerializerProvider();

   public MspaModeSerializerProvider() {
      // Arity 0 matches Function0, since invoke takes no arguments.
      super(0);
   }

   @Override
   @NotNull
   public final KSerializer invoke() {
      return MspaMode.$serializer.INSTANCE;
   }
}
