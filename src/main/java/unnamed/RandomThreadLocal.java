/*
 * Each thread gets its own Random, created on its first get.
 */
package unnamed;

import java.util.Random;

public final class RandomThreadLocal extends ThreadLocal {
    @Override // java.lang.ThreadLocal
    public final Object initialValue() {
        return new Random();
    }
}
