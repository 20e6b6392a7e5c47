/*
 * Converts every disclosed SDK entry into a UI content item holding its name and use, keeping the
 * input order.
 */
package com.usercentrics.sdk.v2.banner.service.mapper.tcf.storageinfo;

import com.usercentrics.sdk.models.settings.PredefinedUISDKContent;
import com.usercentrics.sdk.v2.settings.data.ConsentDisclosureSDK;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import unnamed.un;

public final class SDKMapper {
   @NotNull
   private final List<ConsentDisclosureSDK> sdks;

   public SDKMapper(@NotNull List<ConsentDisclosureSDK> sdks) {
      this.sdks = sdks;
   }

   @NotNull
   public final List<PredefinedUISDKContent> map() {
      Iterable<ConsentDisclosureSDK> items = this.sdks;
      List<PredefinedUISDKContent> destination = new ArrayList<>(un.d0(items, 10));

      // One output per input, with no filtering or merging of duplicates; an empty list gives an
      // empty result.
      for(ConsentDisclosureSDK it : items) {
         destination.add(new PredefinedUISDKContent(it.getName(), it.getUse()));
      }

      return destination;
   }
}
