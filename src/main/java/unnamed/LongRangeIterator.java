/*
 * Steps through a long progression from start toward end by step. pending says whether a value
 * remains, and next holds the value nextLong returns. The value equal to end is returned last and
 * clears pending.
 */
package unnamed;

import java.util.NoSuchElementException;

import kotlin.collections.LongIterator;

public final class LongRangeIterator extends LongIterator {
   public final long step;
   public final long end;
   public boolean pending;
   public long next;

   public LongRangeIterator(long start, long end, long step) {
      this.step = step;
      this.end = end;
      boolean inRange = false;
      // The range is empty when start lies past end in the step's direction, such as start 5, end
      // 1, step 1. next is then set to end, so nextLong throws.
      if (step > 0L ? start <= end : start >= end) {
         inRange = true;
      }
      this.pending = inRange;
      this.next = !inRange ? end : start;
   }

   @Override
   public final boolean hasNext() {
      return this.pending;
   }

   @Override
   public final long nextLong() {
      long current = this.next;
      // Reaching end stops the iteration: start 1, end 5, step 2 yields 1, 3, 5, and a further
      // call throws.
      if (current == this.end) {
         if (this.pending) {
            this.pending = false;
            return current;
         }
         throw new NoSuchElementException();
      }
      this.next = this.step + current;
      return current;
   }
}
