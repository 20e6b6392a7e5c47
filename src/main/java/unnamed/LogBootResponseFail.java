/*
 * Log event for a failed initialization response. It passes LogEvent a format string, a null
 * second argument, the number 2 and one errorMessage attribute wrapped as a JSON primitive. It
 * keeps the message for value equality, hashing and toString.
 */
package unnamed;

public final class LogBootResponseFail extends LogEvent {
   public final String errorMessage;

   public LogBootResponseFail(String errorMessage) {
      super("Initialization response: %s", (String)null, 2, new kotlin.Pair[]{new kotlin.Pair("errorMessage", kotlinx.serialization.json.JsonElementKt.JsonPrimitive(errorMessage))});
      this.errorMessage = errorMessage;
   }

   public boolean equals(Object other) {
      boolean result;
      if(this == other) {
         result = true;
      } else if(!(other instanceof LogBootResponseFail)) {
         result = false;
      } else if(!kotlin.jvm.internal.Intrinsics.areEqual(this.errorMessage, ((LogBootResponseFail)other).errorMessage)) {
         result = false;
      } else {
         result = true;
      }

      return result;
   }

   public int hashCode() {
      // Expects errorMessage to be non-null, whereas equals compares it with a null-safe check.
      return this.errorMessage.hashCode();
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("LogBootResponseFail(errorMessage=");
      builder.append(this.errorMessage);
      builder.append(')');
      return builder.toString();
   }
}
