/*
 * A callable that takes a Composer and a changed int and renders an image. kind, set by the
 * constructor used, picks the renderer: kind 0 sends an ImageSource to SourceImage.render, and
 * kind 1 sends an ImageRequest2 to RequestImage.render. Both get the stored modifier, scale and
 * flags, and the call returns ev1.a.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.ContentScale;

public final class ImageComposable extends gp0 implements ra0 {
    public final int kind;
    public final Modifier modifier;
    public final Object content;
    public final ContentScale scale;
    public final int flags;

    public ImageComposable(Modifier modifier, ImageSource imageSource, ContentScale contentScale, int i) {
        super(2);
        this.kind = 0;
        this.modifier = modifier;
        this.content = imageSource;
        this.scale = contentScale;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // content is stored as Object and is cast according to kind, so kind must match the
        // constructor that stored it.
        int i = this.kind;
        ev1 unit = ev1.a;
        int flags = this.flags;
        ContentScale contentScale = this.scale;
        Modifier modifier = this.modifier;
        Object content = this.content;
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        switch (i) {
            case 0:
                // flags | 1 sets the lowest bit; for example, flags 6 becomes 7 and flags 7 stays
                // 7.
                SourceImage.render(modifier, (ImageSource) content, contentScale, composer, flags | 1);
                return unit;
            default:
                RequestImage.render((ImageRequest2) content, modifier, contentScale, composer, flags | 1);
                return unit;
        }
    }

    /**
     * Note the argument order: the request comes before the modifier, unlike the ImageSource
     * constructor.
     */
    public ImageComposable(ImageRequest2 imageRequest2, Modifier modifier, ContentScale contentScale, int i) {
        super(2);
        this.kind = 1;
        this.content = imageRequest2;
        this.modifier = modifier;
        this.scale = contentScale;
        this.flags = i;
    }
}
