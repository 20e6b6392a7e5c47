/*
 * Tracks the text paint and appearance for a drawable host held through a weak reference, and
 * caches the measured text width. Applying a new appearance updates the paint's measure and draw
 * state, marks the width dirty, and tells the host that its text size and state changed. The next
 * measure call then recomputes the width and clears the flag.
 */
package unnamed;

import android.content.Context;
import android.text.TextPaint;

import com.google.android.material.internal.TextDrawableHelper;
import com.google.android.material.resources.TextAppearance;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class TextAppearanceState {
    public final TextAppearanceCallback appearanceCallback;
    public float measuredWidth;
    /**
     * A weak reference, so the host may already be gone by the time an update runs.
     */
    public WeakReference viewRef;
    public TextAppearance textAppearance;
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG.
     */
    public final TextPaint textPaint = new TextPaint(1);
    public boolean widthDirty = true;

    public TextAppearanceState(TextDrawableHelper.TextDrawableDelegate textViewHost) {
        TextAppearanceCallback textAppearanceCallback = new TextAppearanceCallback(this, 1);
        this.appearanceCallback = textAppearanceCallback;
        this.viewRef = new WeakReference(null);
        this.viewRef = new WeakReference(textViewHost);
    }

    public final float measureTextWidth(String str) {
        // While the flag is clean, the cached width is returned even if str differs from the text
        // last measured. Null text measures as 0.
        if (!this.widthDirty) {
            return this.measuredWidth;
        }
        float measureText = str == null ? 0.0f : this.textPaint.measureText((CharSequence) str, 0, str.length());
        this.measuredWidth = measureText;
        this.widthDirty = false;
        return measureText;
    }

    public final void updateTextAppearance(TextAppearance textAppearance, Context context) {
        // Passing the same appearance instance again does nothing. Passing null still notifies the
        // host, but leaves the paint and the width flag unchanged.
        if (this.textAppearance != textAppearance) {
            this.textAppearance = textAppearance;
            Reference reference = this.viewRef;
            if (textAppearance != null) {
                TextPaint textPaint = this.textPaint;
                TextAppearanceCallback textAppearanceCallback = this.appearanceCallback;
                textAppearance.updateMeasureState(context, textPaint, textAppearanceCallback);
                TextDrawableHelper.TextDrawableDelegate textViewHost = (TextDrawableHelper.TextDrawableDelegate) reference.get();
                if (textViewHost != null) {
                    // Copies the host's drawable state into the paint before the draw-state
                    // update, so that the update sees the host's current state.
                    textPaint.drawableState = textViewHost.getState();
                }
                textAppearance.updateDrawState(context, textPaint, textAppearanceCallback);
                this.widthDirty = true;
            }
            TextDrawableHelper.TextDrawableDelegate textViewHost2 = (TextDrawableHelper.TextDrawableDelegate) reference.get();
            if (textViewHost2 != null) {
                textViewHost2.onTextSizeChange();
                textViewHost2.onStateChange(textViewHost2.getState());
            }
        }
    }
}
