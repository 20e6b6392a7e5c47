/*
 * JSON node holding an iterable list of child nodes. It acts as a scalar only when it holds
 * exactly one child, to which asInt and asString delegate; any other size calls StateChecks.fail.
 * Equality and hash come from the child list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class SingleOrListCollection extends JsonNode implements Iterable {
   public final ArrayList elements = new ArrayList();

   public int asInt() {
      if(this.elements.size() == 1) {
         return ((JsonNode)this.elements.get(0)).asInt();
      }

      StateChecks.fail();
      return 0;
   }

   public String asString() {
      if(this.elements.size() == 1) {
         return ((JsonNode)this.elements.get(0)).asString();
      }

      StateChecks.fail();
      return null;
   }

   public boolean equals(Object other) {
      boolean result;
      if(other == this || other instanceof SingleOrListCollection && ((SingleOrListCollection)other).elements.equals(this.elements)) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public int hashCode() {
      return this.elements.hashCode();
   }

   public Iterator iterator() {
      return this.elements.iterator();
   }
}
