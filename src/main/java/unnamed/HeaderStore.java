/*
 * Holds an insertion-ordered map, created empty or from a KeyValueSnapshot's values via
 * MapsKt.toMutableMap.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class HeaderStore {
   public final LinkedHashMap entries;

   public HeaderStore() {
      this.entries = new LinkedHashMap();
   }

   public HeaderStore(KeyValueSnapshot source) {
      this.entries = MapsKt.toMutableMap(source.values);
   }
}
