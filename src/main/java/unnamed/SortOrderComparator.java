/*
 * Orders objects in one of two ways, chosen by kind: kind 0 defers to i8.b on j8 objects, and any
 * other kind orders q objects by the rank that w.i gives for each one's h field.
 */
package unnamed;

import java.util.Comparator;

public final class SortOrderComparator implements Comparator {
    public final int kind;

    public SortOrderComparator(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return com.applovin.impl.i8.b((com.applovin.impl.j8) obj, (com.applovin.impl.j8) obj2);
            default: {
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.q first = (com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.q) obj;
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.q second = (com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.q) obj2;
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.i0 firstValue = first.h;
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.i0 secondValue = second.h;
                // Both h fields must be non-null. The second one is checked and ranked before the
                // first, so a null in either throws NullPointerException before any comparison.
                secondValue.getClass();
                int secondRank = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.w.i(secondValue);
                firstValue.getClass();
                // higher rank first
                return InstanceCreator.compare(secondRank, com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.w.i(firstValue));
            }
        }
    }
}
