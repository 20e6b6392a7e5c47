/*
 * Button alignment setting, parsed from a string by the companion's from method. Matching ignores
 * case, and any other input falls back to DEFAULT.
 */
package com.usercentrics.sdk.models.settings;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.Intrinsics;

public enum ButtonAlignment {
   HORIZONTAL,
   VERTICAL,
   DEFAULT;

   /**
    * Cached entry list built once from values() and returned by getEntries.
    */
   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
   @NotNull
   public static final Companion Companion = new Companion(null);

   @NotNull
   public static EnumEntries getEntries() {
      return $ENTRIES;
   }

   public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      @NotNull
      public final ButtonAlignment from(@Nullable String value) {
         String upperValue;
         if (value != null) {
            // Locale.ROOT keeps case mapping independent of the device locale. Under a Turkish
            // locale the i in "horizontal" would otherwise become a dotted capital and fail to
            // match.
            upperValue = value.toUpperCase(Locale.ROOT);
         } else {
            upperValue = null;
         }
         if (Intrinsics.areEqual(upperValue, "HORIZONTAL")) {
            return ButtonAlignment.HORIZONTAL;
         }
         if (Intrinsics.areEqual(upperValue, "VERTICAL")) {
            return ButtonAlignment.VERTICAL;
         }
         // Null, empty or unknown input ends here. For example, "Vertical" gives VERTICAL, while
         // "diagonal" or null gives DEFAULT.
         return ButtonAlignment.DEFAULT;
      }

      private Companion() {
      }
   }
}
