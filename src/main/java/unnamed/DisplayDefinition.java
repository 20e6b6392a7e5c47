/*
 * Holds the display size of a subtitle stream and the window inside it where subtitles are drawn,
 * as six immutable ints set once by the constructor.
 */
package unnamed;

/**
 * Display size of a subtitle stream and the window inside it where subtitles may be drawn.
 */
public final class DisplayDefinition {
    public final int width;
    public final int height;
    /**
     * The horizontal and vertical minimum and maximum bound the drawing window within width and
     * height.
     */
    public final int horizontalPositionMinimum;
    public final int horizontalPositionMaximum;
    public final int verticalPositionMinimum;
    public final int verticalPositionMaximum;

    public DisplayDefinition(int width, int height, int horizontalPositionMinimum, int horizontalPositionMaximum, int verticalPositionMinimum, int verticalPositionMaximum) {
        this.width = width;
        this.height = height;
        this.horizontalPositionMinimum = horizontalPositionMinimum;
        this.horizontalPositionMaximum = horizontalPositionMaximum;
        this.verticalPositionMinimum = verticalPositionMinimum;
        this.verticalPositionMaximum = verticalPositionMaximum;
    }
}
