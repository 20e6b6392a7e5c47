package unnamed;

public final class LogOrderValidationChargeCancel extends LogEvent {
   public final String purchaseId;
   public final String orderId;
   public final String session;

   public LogOrderValidationChargeCancel(String purchaseId, String orderId, String session) {
      // The placeholders fill in the order purchaseId, orderId, session. The same values are
      // attached as JSON strings, with session under the key "session" while the message labels it
      // sessionToken.
      super("Canceled. purchaseId: %s, orderId: %s, sessionToken: %s", "Canceled", 4, new KeyValuePair[]{new KeyValuePair("purchaseId", JsonEncoding.encodeToElement(LogLevelCatalog.defaultJson, purchaseId, StringSerializer.INSTANCE)), new KeyValuePair("orderId", JsonEncoding.encodeToElement(LogLevelCatalog.defaultJson, orderId, StringSerializer.INSTANCE)), new KeyValuePair("session", JsonEncoding.encodeToElement(LogLevelCatalog.defaultJson, session, StringSerializer.INSTANCE))});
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
         if(!KotlinIntrinsics.areEqual(this.purchaseId, otherLog.purchaseId)) {
            result = false;
         } else if(!KotlinIntrinsics.areEqual(this.orderId, otherLog.orderId)) {
            result = false;
         } else if(!KotlinIntrinsics.areEqual(this.session, otherLog.session)) {
            result = false;
         } else {
            result = true;
         }
      }

      return result;
   }

   /**
    * purchaseId and session must be non-null here, or NullPointerException is thrown. equals
    * compares all three fields in the same order.
    */
   public int hashCode() {
      int partial = this.purchaseId.hashCode() * 31;
      int combined = HashMixer.addHash(this.orderId, partial);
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
