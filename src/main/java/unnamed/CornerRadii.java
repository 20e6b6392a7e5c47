/*
 * Holds four immutable corner sizes for a shape, plus a shared zero-size absolute corner constant.
 */
package unnamed;

import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.CornerSize;

public final class CornerRadii {
   public static final AbsoluteCornerSize ZERO = new AbsoluteCornerSize(0.0F);
   public final CornerSize topLeft;
   public final CornerSize topRight;
   public final CornerSize bottomRight;
   public final CornerSize bottomLeft;

   /**
    * Arguments come as top-left, bottom-left, top-right, bottom-right, unlike the field order, so
    * callers must pass them in this order.
    */
   public CornerRadii(CornerSize topLeft, CornerSize bottomLeft, CornerSize topRight, CornerSize bottomRight) {
       super();
      this.topLeft = topLeft;
      this.topRight = topRight;
      this.bottomRight = bottomRight;
      this.bottomLeft = bottomLeft;
   }
}
