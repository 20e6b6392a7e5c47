/*
 * Builds the titled storage-information section shown for a service. It reads all of its data and
 * labels from the holder. map() assembles bullet text in a StringBuilder: an optional short
 * description, cookie storage yes/no, cookie maximum age and refresh (added by
 * appendCookiesInformation), and a non-cookie storage line that is always present. It then adds
 * the button info from storageInformationButtonInfo. That method forces https on the disclosure
 * URL and maps any device-storage disclosures through DeviceStorageMapper.
 */
package com.usercentrics.sdk.v2.banner.service.mapper.gdpr.storageInfo;

import com.usercentrics.sdk.CommonKt;
import com.usercentrics.sdk.models.settings.PredefinedUIDeviceStorageContent;
import com.usercentrics.sdk.models.settings.PredefinedUIServiceContentSection;
import com.usercentrics.sdk.models.settings.PredefinedUIStorageInformationButtonInfo;
import com.usercentrics.sdk.models.settings.PredefinedUIStorageInformationServiceContent;
import com.usercentrics.sdk.v2.banner.service.mapper.tcf.storageinfo.DeviceStorageMapper;
import com.usercentrics.sdk.v2.settings.data.ConsentDisclosure;
import com.usercentrics.sdk.v2.settings.data.ConsentDisclosureObject;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import unnamed.c20;
import unnamed.dn1;
import unnamed.ul0;

public final class GDPRStorageInformationMapper {
   @NotNull
   private final GDPRStorageInformationHolder holder;
   /**
    * When true, the storage description label and a blank line come before the bullet lines.
    */
   private final boolean showShortDescription;

   public GDPRStorageInformationMapper(@NotNull GDPRStorageInformationHolder holder, boolean showShortDescription) {
      this.holder = holder;
      this.showShortDescription = showShortDescription;
   }

   /**
    * Appends up to two bullet lines, each ending in a newline. A null max age or a null refresh
    * flag skips its line, so this call may append nothing.
    */
   private final void appendCookiesInformation(StringBuilder sb) {
      Long cookieMaxAgeSeconds = this.holder.getCookieMaxAgeSeconds();
      String label;
      if (cookieMaxAgeSeconds != null) {
         long ms = cookieMaxAgeSeconds;
         // The seconds value from the holder is passed unchanged to cookieMaxAgeLabel, which turns
         // it into display text; the local name ms does not mean a unit conversion took place.
         label = this.holder.getCookieInformationLabels().cookieMaxAgeLabel(ms);
         sb.append("• " + this.holder.getCookieInformationLabels().getMaximumAge() + ": " + label);
         sb.append("\n");
      }

      Boolean cookieRefresh = this.holder.getCookieRefresh();
      if (cookieRefresh != null) {
         boolean refresh = cookieRefresh;
         GDPRStorageInformationHolder holder = this.holder;
         // True selects the Yes label and false selects No; a null flag never gets here.
         if (refresh) {
            label = holder.getCookieInformationLabels().getYes();
         } else {
            label = holder.getCookieInformationLabels().getNo();
         }

         sb.append("• " + this.holder.getCookieInformationLabels().getCookieRefresh() + ": " + label);
         sb.append("\n");
      }

   }

   /**
    * With no device-storage object this returns null, so the button carries no content list;
    * otherwise the labels and c20.a go to DeviceStorageMapper.
    */
   private final List<PredefinedUIDeviceStorageContent> mapDeviceStorageContent(ConsentDisclosureObject deviceStorage) {
      return deviceStorage == null ? null : (new DeviceStorageMapper(deviceStorage, this.holder.getCookieInformationLabels(), c20.a)).map();
   }

   private final PredefinedUIStorageInformationButtonInfo storageInformationButtonInfo() {
      ConsentDisclosureObject deviceStorage = this.holder.getDeviceStorage();
      String deviceStorageDisclosureUrl = this.holder.getDeviceStorageDisclosureUrl();
      String s = deviceStorageDisclosureUrl != null ? CommonKt.forceHttps(deviceStorageDisclosureUrl) : null;
      // A null device-storage object or a null disclosure list leaves empty as true, so both count
      // the same as an empty list.
      boolean empty = true;
      if (deviceStorage != null) {
         List<ConsentDisclosure> disclosures = deviceStorage.getDisclosures();
         if (disclosures != null) {
            empty = disclosures.isEmpty();
         }
      }

      // No button when there are no disclosures and no usable disclosure URL
      if (empty && (s == null || dn1.U(s))) {
         return null;
      }
      return new PredefinedUIStorageInformationButtonInfo(this.holder.getCookieInformationLabels().getTitleDetailed(), s, this.mapDeviceStorageContent(deviceStorage));
   }

   @NotNull
   public final PredefinedUIServiceContentSection map() {
      StringBuilder sb = new StringBuilder();
      // The description is placed first, so the bullets follow it after a blank line.
      if (this.showShortDescription) {
         sb.append(this.holder.getCookieInformationLabels().getStorageInformationDescription());
         sb.append("\n\n");
      }

      GDPRStorageInformationHolder holder = this.holder;
      Boolean usesCookies;
      String answer;
      // A null usesCookies omits the cookie-storage line entirely instead of showing No.
      if ((usesCookies = holder.getUsesCookies()) != null) {
         boolean cookies = usesCookies;
         holder = this.holder;
         answer = cookies ? holder.getCookieInformationLabels().getYes() : holder.getCookieInformationLabels().getNo();
         // Each bullet starts with "• " and ends with a newline, so the next bullet starts on its
         // own line.
         sb.append("• " + this.holder.getCookieInformationLabels().getCookieStorage() + ": " + answer + "\n");
      }

      // Called after the cookie-storage line, which keeps the order: cookie storage, maximum age,
      // refresh, non-cookie storage.
      this.appendCookiesInformation(sb);
      // Unlike usesCookies, this line is never skipped; the comparison with Boolean.TRUE picks Yes
      // or No.
      boolean usesNonCookieAccess = ul0.e(this.holder.getUsesNonCookieAccess(), Boolean.TRUE);
      holder = this.holder;
      answer = usesNonCookieAccess ? holder.getCookieInformationLabels().getYes() : holder.getCookieInformationLabels().getNo();
      // The final bullet gets no trailing newline, so the text does not end with an empty line.
      answer = "• " + this.holder.getCookieInformationLabels().getNonCookieStorage() + ": " + answer;
      sb.append(answer);
      // The text, the button info (which may be null) and a null third argument are wrapped under
      // the labels' title.
      return new PredefinedUIServiceContentSection(this.holder.getCookieInformationLabels().getTitle(), new PredefinedUIStorageInformationServiceContent(String.valueOf(sb), this.storageInformationButtonInfo(), null));
   }
}
