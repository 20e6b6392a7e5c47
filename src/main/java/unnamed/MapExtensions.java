/*
 * Java forms of Kotlin map helpers: building maps from Pair arrays and lists, merging maps, and
 * converting maps to lists or read-only copies. Read-only results are sized down: no entries give
 * the shared empty map, one entry gives a singleton map, and more give a LinkedHashMap that keeps
 * insertion order. The builders share putPairs, so a later pair with an equal key overwrites an
 * earlier one.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public abstract class MapExtensions {
   /**
    * Delegates to MapsKt.getValue, which throws NoSuchElementException when the key is absent
    * instead of returning null.
    */
   public static Object getValue(Object key, Map map) {
      map.getClass();
      return MapsKt.getValue(map, key);
   }

   public static HashMap hashMapOf(Pair... pairs) {
      // mapCapacity sizes the table for the expected count, so inserting all pairs does not
      // trigger a resize.
      HashMap map = new HashMap(MapsKt.mapCapacity(pairs.length));
      putPairs(map, pairs);
      return map;
   }

   public static Map mapOf(Pair... pairs) {
      // Zero pairs return the shared empty map without allocating a new one.
      if (pairs.length > 0) {
         LinkedHashMap map = new LinkedHashMap(MapsKt.mapCapacity(pairs.length));
         putPairs(map, pairs);
         return map;
      } else {
         return MapsKt.emptyMap();
      }
   }

   public static LinkedHashMap linkedMapOf(Pair... pairs) {
      LinkedHashMap map = new LinkedHashMap(MapsKt.mapCapacity(pairs.length));
      putPairs(map, pairs);
      return map;
   }

   /**
    * Size 0 returns the empty map, size 1 a singleton copy, and larger sizes return the same
    * instance that was passed in.
    */
   public static final Map optimizeReadOnlyMap(LinkedHashMap map) {
      int size = map.size();
      if (size != 0) {
         if (size != 1) {
            return map;
         }
         Map.Entry entry = (Map.Entry) map.entrySet().iterator().next();
         Map single = Collections.singletonMap(entry.getKey(), entry.getValue());
         single.getClass();
         return single;
      }
      return MapsKt.emptyMap();
   }

   public static LinkedHashMap plus(Map map, Map other) {
      map.getClass();
      other.getClass();
      // Copying map first and then calling putAll lets other win on key clashes: {a=1} plus {a=2}
      // gives {a=2}.
      LinkedHashMap result = new LinkedHashMap(map);
      result.putAll(other);
      return result;
   }

   public static Map plusPair(Map map, Pair pair) {
      Object value = pair.getSecond();
      Object key = pair.getFirst();
      map.getClass();
      // An empty map plus one pair becomes a singleton map. Otherwise the result is a copy with
      // the pair added, replacing any value under the same key.
      if (map.isEmpty()) {
         Map single = Collections.singletonMap(key, value);
         single.getClass();
         return single;
      }
      AbstractMap result = new LinkedHashMap(map);
      result.put(key, value);
      return result;
   }

   public static final void putPairs(HashMap map, Pair[] pairs) {
      for (Pair pair : pairs) {
         map.put(pair.getFirst(), pair.getSecond());
      }
   }

   /**
    * Returns each entry as a Pair in the map's iteration order. The result is the empty list, a
    * one-element list, or an ArrayList presized to the map's size.
    */
   public static List toList(Map map) {
      map.getClass();
      int size = map.size();
      List empty = CollectionsKt.emptyList();
      if (size == 0) {
         return empty;
      }
      Iterator iterator = map.entrySet().iterator();
      // Covers the case where size() reported entries but the iterator yields none.
      if (!iterator.hasNext()) {
         return empty;
      }
      Map.Entry entry = (Map.Entry) iterator.next();
      if (!iterator.hasNext()) {
         return CollectionsKt.listOf(new Pair(entry.getKey(), entry.getValue()));
      }
      ArrayList list = new ArrayList(map.size());
      list.add(new Pair(entry.getKey(), entry.getValue()));
      do {
         Map.Entry entry1 = (Map.Entry) iterator.next();
         list.add(new Pair(entry1.getKey(), entry1.getValue()));
      } while (iterator.hasNext());
      return list;
   }

   /**
    * Reads the list by index. A pair whose key was already seen replaces the earlier value, and
    * the key keeps its first position in the LinkedHashMap.
    */
   public static Map toMapFromList(ArrayList list) {
      int size = list.size();
      if (size != 0) {
         int index = 0;
         if (size != 1) {
            Map map = new LinkedHashMap(MapsKt.mapCapacity(list.size()));
            int count = list.size();
            while (index < count) {
               Object item = list.get(index);
               index++;
               Pair pair = (Pair) item;
               map.put(pair.getFirst(), pair.getSecond());
            }
            return map;
         }
         Pair pair = (Pair) list.get(0);
         pair.getClass();
         Map map = Collections.singletonMap(pair.getFirst(), pair.getSecond());
         map.getClass();
         return map;
      }
      return MapsKt.emptyMap();
   }

   /**
    * Unlike optimizeReadOnlyMap, the case with more than one entry copies into a new
    * LinkedHashMap, so the result never shares the caller's instance.
    */
   public static Map toMap(Map map) {
      map.getClass();
      int size = map.size();
      if (size != 0) {
         if (size != 1) {
            return new LinkedHashMap(map);
         }
         Map.Entry entry = (Map.Entry) map.entrySet().iterator().next();
         Map single = Collections.singletonMap(entry.getKey(), entry.getValue());
         single.getClass();
         return single;
      }
      return MapsKt.emptyMap();
   }

   /**
    * Always returns a fresh LinkedHashMap copy, even for an empty input.
    */
   public static LinkedHashMap toMutableMap(Map map) {
      map.getClass();
      return new LinkedHashMap(map);
   }
}
