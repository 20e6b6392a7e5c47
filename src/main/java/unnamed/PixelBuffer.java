package unnamed;

/**
 * Size of the bitmap a subtitle decoder paints into.
 */
public final class PixelBuffer {
    public final int width;
    public final int height;

    public PixelBuffer(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
