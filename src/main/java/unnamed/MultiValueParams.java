/*
 * Read-only multi-valued string map implementing ktor StringValues with case-insensitive names.
 * The constructor copies each value list into a CaseInsensitiveMap, and the other methods read
 * that map. Equality compares entry sets, and it only succeeds against StringValues that also
 * report case-insensitive names.
 */
package unnamed;

import io.ktor.util.CaseInsensitiveMap;
import io.ktor.util.StringValues;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

public abstract class MultiValueParams implements StringValues {
   public final Map values;

   public MultiValueParams(Map source) {
      Map copy = new CaseInsensitiveMap();
      Iterator entries = source.entrySet().iterator();

      while(entries.hasNext()) {
         Map.Entry entry = (Map.Entry)entries.next();
         String key = (String)entry.getKey();
         List value = (List)entry.getValue();
         // Each list is copied element by element, so later changes to the caller's lists do not
         // show here; a non-String element fails the cast.
         int size = value.size();
         ArrayList list = new ArrayList(size);

         for(int i = 0; i < size; ++i) {
            list.add((String)value.get(i));
         }

         copy.put(key, list);
      }

      this.values = copy;
   }

   public final Set entries() {
      Set entrySet = this.values.entrySet();
      // Wrapping the set as unmodifiable stops callers adding or removing entries through it.
      Set result = Collections.unmodifiableSet(entrySet);
      return result;
   }

   public final boolean getCaseInsensitiveName() {
      return true;
   }

   public final void forEach(Function2 action) {
      Iterator entries = this.values.entrySet().iterator();

      while(entries.hasNext()) {
         Map.Entry entry = (Map.Entry)entries.next();
         action.invoke((String)entry.getKey(), (List)entry.getValue());
      }

   }

   public final boolean equals(Object other) {
      boolean result = true;
      if(this == other) {
         result = true;
      } else if(other instanceof StringValues) {
         StringValues otherMap = (StringValues)other;
         if(true == otherMap.getCaseInsensitiveName()) {
            result = this.entries().equals(otherMap.entries());
         } else {
            result = false;
         }
      } else {
         result = false;
      }

      return result;
   }

   public final String get(String name) {
      List list = (List)this.values.get(name);
      String result;
      if(list != null) {
         // Returns the first value for the name, matched case-insensitively, or null when the name
         // is missing or its list is empty.
         result = (String)CollectionsKt.firstOrNull(list);
      } else {
         result = null;
      }

      return result;
   }

   public final int hashCode() {
      // 961 is 31*31 and Boolean.hashCode(true) is 1231, so the result is 1231*961 plus the entry
      // set's hash.
      return Boolean.hashCode(true) * 961 + this.entries().hashCode();
   }

   public final boolean isEmpty() {
      return this.values.isEmpty();
   }
}
