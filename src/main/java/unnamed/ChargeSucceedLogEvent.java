/*
 * Records a successful charge as a log event. The constructor passes a message template with three
 * %s slots, a short title, the number 4 and three JSON string fields to the LogEvent superclass,
 * and keeps the raw ids as public fields. Equality, hashing and the string form all use the same
 * three values, so two events with equal ids compare equal.
 */
package unnamed;

public final class ChargeSucceedLogEvent extends LogEvent {
   public final String purchaseId;
   public final String orderId;
   public final String session;

   public ChargeSucceedLogEvent(String purchaseId, String orderId, String session) {
      // buildPairs is static because it runs inside the super call, before any field of this
      // object is assigned.
      super("Charge success. purchaseId: %s, orderId: %s, sessionToken: %s", "Charge success", 4, buildPairs(purchaseId, orderId, session));
      this.purchaseId = purchaseId;
      this.orderId = orderId;
      this.session = session;
   }

   // Builds the structured JSON fields attached to the log entry.
   private static kotlin.Pair[] buildPairs(String purchaseId, String orderId, String session) {
      // Each getClass() call works as a null check, so a null id throws NullPointerException
      // before any pair is built.
      purchaseId.getClass();
      orderId.getClass();
      session.getClass();
      // The array holds the fields in constructor order under the keys purchaseId, orderId and
      // session, each wrapped as a JSON string primitive.
      kotlin.Pair[] pairs = new kotlin.Pair[3];
      kotlinx.serialization.json.JsonElement purchaseJson = kotlinx.serialization.json.JsonElementKt.JsonPrimitive(purchaseId);
      pairs[0] = new kotlin.Pair("purchaseId", purchaseJson);
      kotlinx.serialization.json.JsonElement orderJson = kotlinx.serialization.json.JsonElementKt.JsonPrimitive(orderId);
      pairs[1] = new kotlin.Pair("orderId", orderJson);
      kotlinx.serialization.json.JsonElement sessionJson = kotlinx.serialization.json.JsonElementKt.JsonPrimitive(session);
      pairs[2] = new kotlin.Pair("session", sessionJson);
      return pairs;
   }

   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof ChargeSucceedLogEvent)) {
         return false;
      } else {
         ChargeSucceedLogEvent other = (ChargeSucceedLogEvent)o;
         if (!kotlin.jvm.internal.Intrinsics.areEqual(this.purchaseId, other.purchaseId)) {
            return false;
         } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.orderId, other.orderId)) {
            return false;
         } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.session, other.session)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public final int hashCode() {
      // Computes (purchaseId*31 + orderId)*31 + session; for example, hashes 1, 2 and 3 give
      // (31+2)*31+3 = 1026. orderId goes through Objects.hashCode, which yields 0 for null.
      int hash = this.purchaseId.hashCode() * 31;
      int combined = ((hash) + java.util.Objects.hashCode(this.orderId)) * 31;
      return this.session.hashCode() + combined;
   }

   @Override
   public final String toString() {
      // The printed label is LogOrderValidationChargeSucceed, followed by the three fields in
      // constructor order.
      return new StringBuilder("LogOrderValidationChargeSucceed(purchaseId=").append(this.purchaseId).append(", orderId=").append(this.orderId).append(", session=").append(this.session).append(')').toString();
   }
}
