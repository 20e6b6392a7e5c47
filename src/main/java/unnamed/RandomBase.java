/*
 * Abstract random generator whose subclasses supply raw values through nextBits, nextInt and
 * nextLong, from which the base derives uniform draws in a half-open range [from, until). The
 * shared randomSource is chosen once at class load: RandomProvider when PlatformInfo.version is
 * below 34, and ModernRandomSource otherwise, including when the version is null.
 */
package unnamed;

public abstract class RandomBase {
    public static final RandomFactory defaultFactory = new RandomFactory();
    public static final RandomSource randomSource;

    static {
        Integer version = PlatformInfo.version;
        randomSource = (version != null && version.intValue() < 34) ? new RandomProvider() : new ModernRandomSource();
    }

    public RandomBase() {
    }

    public RandomBase(int i) {
    }

    public abstract int nextBits(int i);

    public abstract int nextInt();

    public abstract int nextInt(int i);

    public abstract long nextLong();

    /**
     * Draws from [0, 1000).
     */
    public long nextMillis() {
        return nextLong(0L, 1000L);
    }

    public int nextInt(int from, int until) {
        if (until > from) {
            int range = until - from;
            // range is negative only when until - from overflows; MIN_VALUE is excluded because it
            // is a power of two and handled by the bit path below with nextBits(31).
            if (range <= 0 && range != Integer.MIN_VALUE) {
                // The range overflows an int, so draw until a value falls inside it
                int value;
                do {
                    value = nextInt();
                } while (from > value || value >= until);
                return value;
            }
            int offset;
            // A power-of-two range takes exactly log2(range) random bits: range 8 gives
            // nextBits(3), values 0 to 7.
            if ((-range & range) == range) {
                offset = nextBits(31 - Integer.numberOfLeadingZeros(range));
            } else {
                int bits;
                // Rejection removes modulo bias: the check overflows only for draws in the final
                // incomplete block of range values, and those are drawn again.
                do {
                    bits = nextInt() >>> 1;
                    offset = bits % range;
                } while (range - 1 + (bits - offset) < 0);
            }
            return from + offset;
        }
        // For until <= from the message goes to ArgumentErrors.raise; 0 is returned only if that
        // call returns.
        ArgumentErrors.raise(RangeMessages.invalidRange(from, until));
        return 0;
    }

    public long nextLong(long from, long until) {
        if (until > from) {
            long range = until - from;
            if (range > 0L) {
                long offset;
                if ((-range & range) == range) {
                    int low = (int) range;
                    int high = (int) (range >>> 32);
                    // Power-of-two ranges split by word. Below 2^32 it is one masked nextBits
                    // draw, and exactly 2^32 is one unsigned nextInt. Larger, such as 2^40, it is
                    // nextBits(8) in the high word plus a full unsigned int below it.
                    if (low != 0) {
                        offset = nextBits(31 - Integer.numberOfLeadingZeros(low)) & 4294967295L;
                    } else if (high != 1) {
                        offset = (((long) nextBits(31 - Integer.numberOfLeadingZeros(high))) << 32) + (nextInt() & 4294967295L);
                    } else {
                        offset = nextInt() & 4294967295L;
                    }
                } else {
                    long bits;
                    do {
                        bits = nextLong() >>> 1;
                        offset = bits % range;
                    } while (range - 1L + (bits - offset) < 0L);
                }
                return from + offset;
            }
            // The range overflows a long, so draw until a value falls inside it
            long value;
            do {
                value = nextLong();
            } while (from > value || value >= until);
            return value;
        }
        ArgumentErrors.raise(RangeMessages.invalidRange(from, until));
        return 0L;
    }
}
