/*
 * Iterator over the lines of a source's reader: hasNext reads one line ahead and keeps it until
 * next hands it out. The done flag stops further reads once readLine returns null. Read errors are
 * rethrown unchecked, and next on an exhausted iterator calls NullChecks.noSuchElement.
 */
package unnamed;

import java.io.BufferedReader;
import java.util.Iterator;

import kotlin.jvm.internal.markers.KMappedMarker;

public final class LineReaderIterator implements Iterator, KMappedMarker {
   public String nextLine;
   public boolean done;
   public final LineSequence source;

   public LineReaderIterator(LineSequence source) {
      this.source = source;
   }

   public boolean hasNext() {
      try {
         if(this.nextLine == null && !this.done) {
            this.nextLine = ((BufferedReader)this.source.reader).readLine();
            if(this.nextLine == null) {
               this.done = true;
            }
         }

         return this.nextLine != null;
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   public Object next() {
      if(this.hasNext()) {
         String line = this.nextLine;
         // Clearing the buffered line makes the following hasNext read a fresh one.
         this.nextLine = null;
         return line;
      }

      NullChecks.noSuchElement();
      return null;
   }

   public void remove() {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   // Rethrows checked exceptions such as IOException without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
