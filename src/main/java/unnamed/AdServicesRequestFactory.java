/*
 * Static helpers for Android AdServices request builders: four reset a DeletionRequest.Builder's
 * start, end, domain URIs or origin URIs by passing null, two set a default deletion mode and
 * match behavior, and the rest create fresh builders, attach placeholder ad metadata or return a
 * fixed ad-tech identifier. Each helper that takes a builder returns what its setter returns, so
 * several can be chained on one builder.
 */
package unnamed;

import android.adservices.common.AdData;
import android.adservices.common.AdTechIdentifier;
import android.adservices.customaudience.CustomAudience;
import android.adservices.customaudience.JoinCustomAudienceRequest;
import android.adservices.customaudience.LeaveCustomAudienceRequest;
import android.adservices.measurement.DeletionRequest;

public abstract class AdServicesRequestFactory {
   public static DeletionRequest.Builder clearStart(DeletionRequest.Builder builder) {
      return builder.setStart(null);
   }

   public static DeletionRequest.Builder clearEnd(DeletionRequest.Builder builder) {
      return builder.setEnd(null);
   }

   public static DeletionRequest.Builder clearDomainUris(DeletionRequest.Builder builder) {
      return builder.setDomainUris(null);
   }

   public static DeletionRequest.Builder clearOriginUris(DeletionRequest.Builder builder) {
      return builder.setOriginUris(null);
   }

   public static AdData.Builder withPlaceholderMetadata(AdData.Builder builder) {
      // The metadata is one fixed string marking the ad as not real, so every ad built through
      // this helper carries the same value.
      return builder.setMetadata("{'isRealAd': false}");
   }

   public static AdTechIdentifier facebookAdTech() {
      return AdTechIdentifier.fromString("facebook.com");
   }

   public static CustomAudience.Builder newCustomAudienceBuilder() {
      return new CustomAudience.Builder();
   }

   public static DeletionRequest.Builder newDeletionRequestBuilder() {
      return new DeletionRequest.Builder();
   }

   public static DeletionRequest.Builder withDefaultDeletionMode(DeletionRequest.Builder builder) {
      return builder.setDeletionMode(DeletionRequest.DELETION_MODE_ALL);
   }

   /**
    * Builds a LeaveCustomAudienceRequest.Builder and discards it; nothing is returned, so the
    * construction is the only effect.
    */
   public static void createLeaveRequestBuilder() {
      new LeaveCustomAudienceRequest.Builder();
   }

   public static DeletionRequest.Builder withDefaultMatchBehavior(DeletionRequest.Builder builder) {
      // Matching records are deleted.
      return builder.setMatchBehavior(DeletionRequest.MATCH_BEHAVIOR_DELETE);
   }

   public static void createJoinRequestBuilder() {
      new JoinCustomAudienceRequest.Builder();
   }
}
