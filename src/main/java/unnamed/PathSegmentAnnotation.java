/*
 * Runtime instance of the PathSegment annotation holding a fixed includeSerialName value.
 * annotationType reports PathSegment, and equality holds against any PathSegment with the same
 * flag. toString prints annotation syntax with the fully qualified name.
 */
package unnamed;

public final class PathSegmentAnnotation implements PathSegment {
   public final boolean includeName;

   public PathSegmentAnnotation(boolean includeName) {
      this.includeName = includeName;
   }

   public Class annotationType() {
      return PathSegment.class;
   }

   public boolean equals(Object other) {
      boolean result;
      if(!(other instanceof PathSegment)) {
         result = false;
      } else {
         PathSegment segment = (PathSegment)other;
         boolean own = this.includeName;
         result = false;
         if(own == segment.includeSerialName()) {
            result = true;
         }
      }

      return result;
   }

   public int hashCode() {
      // XORs the flag's Boolean hash (1231 for true, 1237 for false) with a fixed constant, so
      // equal flags always hash alike.
      return Boolean.hashCode(this.includeName) ^ 0x12c26219;
   }

   public boolean includeSerialName() {
      return this.includeName;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("@com.solvivo.paymentlinks.network.data.PathSegment");
      builder.append("(");
      builder.append("includeSerialName=");
      builder.append(this.includeName);
      builder.append(')');
      return builder.toString();
   }
}
