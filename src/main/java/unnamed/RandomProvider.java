/*
 * h() returns what the o50 field's get() yields, cast to java.util.Random.
 */
package unnamed;

import java.util.Random;

public final class RandomProvider extends c2 {
   public final o50 threadLocal = new o50();

   @Override
   public final Random h() {
      Object random = this.threadLocal.get();
      return (Random)random;
   }
}
