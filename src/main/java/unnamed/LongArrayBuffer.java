/*
 * Growable long array: build returns a copy trimmed to position, and size reports position.
 */
package unnamed;

import java.util.Arrays;

public final class LongArrayBuffer extends ArrayBuilder {
   public long[] buffer;
   public int position;

   public Object build() {
      return Arrays.copyOf(this.buffer, this.position);
   }

   public void ensureCapacity(int capacity) {
      long[] current = this.buffer;
      // Grows to the larger of double the length and the request: length 8 becomes 16 for a
      // request of 10, or 20 for a request of 20.
      if(current.length < capacity) {
         int doubled = current.length * 2;
         if(capacity >= doubled) {
            doubled = capacity;
         }

         this.buffer = Arrays.copyOf(current, doubled);
      }

   }

   public int size() {
      return this.position;
   }
}
