/*
 * Display states, each mapped to a lowercase string that both getValue and toString return, so the
 * enum prints as that text.
 */
package com.usercentrics.sdk.services.gpp;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CmpDisplayStatus {
   /**
    * For example, DISABLED.toString() yields "disabled".
    */
   DISABLED("disabled"),
   VISIBLE("visible"),
   HIDDEN("hidden");

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
   @NotNull
   private final String value;

   private CmpDisplayStatus(String value) {
      this.value = value;
   }

   @NotNull
   public static EnumEntries getEntries() {
      return $ENTRIES;
   }

   @NotNull
   public final String getValue() {
      return this.value;
   }

   @Override
   @NotNull
   public String toString() {
      return this.value;
   }
}
