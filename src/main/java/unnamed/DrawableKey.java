/*
 * Value object grouping a drawable with a highlight flag and an outline color; equality and
 * hashing use all three fields, so two keys match only when every field matches.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class DrawableKey extends LoadResult {
    public final Drawable drawable;
    public final boolean highlightUserLocation;
    public final int outlineColor;

    public DrawableKey(Drawable drawable, boolean highlightUserLocation, int outlineColor) {
        this.drawable = drawable;
        this.highlightUserLocation = highlightUserLocation;
        this.outlineColor = outlineColor;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof DrawableKey) {
                DrawableKey drawableKey = (DrawableKey) obj;
                // The drawable goes through a null-aware comparison, while the flag and color are
                // compared directly as primitives.
                if (KotlinIntrinsics.areEqual(this.drawable, drawableKey.drawable) && this.highlightUserLocation == drawableKey.highlightUserLocation && this.outlineColor == drawableKey.outlineColor) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The drawable's hash, then the flag, then the color are folded in, so keys that are equal
        // under equals get equal hashes.
        int hash = StringBuilders.combine(this.drawable.hashCode() * 31, 31, this.highlightUserLocation);
        return EnumHashes.hashOf(this.outlineColor) + hash;
    }
}
