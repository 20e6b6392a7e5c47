package unnamed;

import android.graphics.Typeface;

import com.google.android.material.internal.TextDrawableHelper;
import com.google.android.material.resources.TextAppearanceFontCallback;

/**
 * Font callback of a TextAppearanceState: once a font arrives later or fails to load, the cached
 * text width is stale, so it is marked dirty and the host is told that the text size changed.
 */
public final class TextAppearanceCallback extends TextAppearanceFontCallback {
    public final TextAppearanceState state;
    public final int kind;

    public TextAppearanceCallback(TextAppearanceState state, int kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
        // A font resolved synchronously was already measured with.
        if (fontResolvedSynchronously) {
            return;
        }
        textSizeChanged();
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        textSizeChanged();
    }

    private void textSizeChanged() {
        TextAppearanceState state = this.state;
        state.widthDirty = true;
        TextDrawableHelper.TextDrawableDelegate host = (TextDrawableHelper.TextDrawableDelegate) state.viewRef.get();
        if (host != null) {
            host.onTextSizeChange();
        }
    }
}
