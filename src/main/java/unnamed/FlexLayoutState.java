/*
 * Mutable record of a flex layout pass (space left, line and item position, offsets, scroll deltas
 * and direction), whose fields callers read and write directly.
 */
package unnamed;

public final class FlexLayoutState {
        public int available;
        public boolean isPreLayout;
        public int flexLinePosition;
        public int position;
        public int offset;
        public int scrollingOffset;
        public int lastScrollDelta;
        public int layoutDirection;
        public boolean needsRelayout;

        @Override
        public final String toString() {
                // Item direction is written as the literal 1 because no field holds it;
                // layoutDirection and the closing brace are added by MiscUtils2.appendIntAndChar.
                return MiscUtils2.appendIntAndChar(new StringBuilder("LayoutState{mAvailable=").append(available).append(", mFlexLinePosition=").append(flexLinePosition).append(", mPosition=").append(position).append(", mOffset=").append(offset).append(", mScrollingOffset=").append(scrollingOffset).append(", mLastScrollDelta=").append(lastScrollDelta).append(", mItemDirection=1, mLayoutDirection="), layoutDirection, '}');
        }
}
