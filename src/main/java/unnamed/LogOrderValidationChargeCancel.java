/*
 * Log event for a charge canceled during order validation, carrying a purchase ID, an order ID and
 * a session token. It passes LogEvent a three-placeholder format string, the short text
 * "Canceled", the number 4 and the three values as JSON-primitive attributes. It keeps them as
 * fields for value equality, hashing and toString.
 */
package unnamed;

public final class LogOrderValidationChargeCancel extends LogEvent {
   public final String purchaseId;
   public final String orderId;
   public final String session;

   public LogOrderValidationChargeCancel(String purchaseId, String orderId, String session) {
      super("Canceled. purchaseId: %s, orderId: %s, sessionToken: %s", "Canceled", 4, new kotlin.Pair[]{new kotlin.Pair("purchaseId", kotlinx.serialization.json.JsonElementKt.JsonPrimitive(purchaseId)), new kotlin.Pair("orderId", kotlinx.serialization.json.JsonElementKt.JsonPrimitive(orderId)), new kotlin.Pair("session", kotlinx.serialization.json.JsonElementKt.JsonPrimitive(session))});
      this.purchaseId = purchaseId;
      this.orderId = orderId;
      this.session = session;
   }

   public boolean equals(Object other) {
      boolean result;
      if(this == other) {
         result = true;
      } else if(!(other instanceof LogOrderValidationChargeCancel)) {
         result = false;
      } else {
         LogOrderValidationChargeCancel otherLog = (LogOrderValidationChargeCancel)other;
         // Compares the three fields in order with null-safe checks and stops at the first
         // difference.
         if(!kotlin.jvm.internal.Intrinsics.areEqual(this.purchaseId, otherLog.purchaseId)) {
            result = false;
         } else if(!kotlin.jvm.internal.Intrinsics.areEqual(this.orderId, otherLog.orderId)) {
            result = false;
         } else if(!kotlin.jvm.internal.Intrinsics.areEqual(this.session, otherLog.session)) {
            result = false;
         } else {
            result = true;
         }
      }

      return result;
   }

   public int hashCode() {
      // The hash is (purchaseId*31 + orderId)*31 + session over the field hashes, with a null
      // orderId counted as 0; for example, hashes 1, 2 and 3 give (31+2)*31+3 = 1026. purchaseId
      // and session must be non-null here.
      int partial = this.purchaseId.hashCode() * 31;
      int combined = ((partial) + java.util.Objects.hashCode(this.orderId)) * 31;
      return this.session.hashCode() + combined;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("LogOrderValidationChargeCancel(purchaseId=");
      builder.append(this.purchaseId);
      builder.append(", orderId=");
      builder.append(this.orderId);
      builder.append(", session=");
      builder.append(this.session);
      builder.append(')');
      return builder.toString();
   }
}
