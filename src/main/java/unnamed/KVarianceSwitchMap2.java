/*
 * The table is built once at class load, so switches over KVariance keep their case numbers even
 * if the enum's order changes.
 */
package unnamed;

import kotlin.reflect.KVariance;

/** Maps KVariance ordinals to the case numbers of switches over them. */
public abstract class KVarianceSwitchMap2 {
  public static final int[] $SwitchMap$kotlin$reflect$KVariance;

  static {
    // Slots that are not filled stay 0, which matches no case.
    int[] map = new int[KVariance.values().length];
    // Each store is guarded, so a constant missing at runtime leaves its slot at 0 instead of
    // failing class initialization.
    try {
      map[KVariance.INVARIANT.ordinal()] = 1;
    } catch (NoSuchFieldError ignored) {}
    try {
      map[KVariance.IN.ordinal()] = 2;
    } catch (NoSuchFieldError ignored) {}
    try {
      map[KVariance.OUT.ordinal()] = 3;
    } catch (NoSuchFieldError ignored) {}
    $SwitchMap$kotlin$reflect$KVariance = map;
  }
}
