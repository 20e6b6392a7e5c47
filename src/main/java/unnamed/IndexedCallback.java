/*
 * Two-argument callback whose kind, set at construction, picks its behavior, with first and second
 * holding that behavior's captured values. Kind 0 writes arguments into a shared array at a shared
 * counter. Kind 1 builds a view from a context and options, turning a dp size into pixels. The
 * rest pass the captured pair and both arguments on to other handlers.
 */
package unnamed;

import android.content.Context;

import androidx.compose.ui.geometry.Offset;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.a$c;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.h$b;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.k$g;

public final class IndexedCallback implements Function2Suspend {
   public final int kind;
   public final Object first;
   public final Object second;

   public IndexedCallback(int kind, Object first, Object second) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   public final Object invoke(Object arg1, Object arg2) {
      switch(this.kind) {
      case 0: {
         CoroutineContext2[] elements = (CoroutineContext2[])this.first;
         IntHolder index = (IntHolder)this.second;
         ContextElement element = (ContextElement)arg2;
         // Stores the element at the current index and then advances it, so repeated calls with
         // the same IntHolder fill the array in order; the array must have room for every call.
         elements[index.value++] = element;
         return UnitValue.INSTANCE;
      }
      case 1: {
         Integer primaryValue = (Integer)this.first;
         Integer dpValue = (Integer)this.second;
         Context context = (Context)arg1;
         AdViewOptions options = (AdViewOptions)arg2;
         Object companion = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.l.j;
         // first must be non-null here, because it is unboxed.
         int intValue = primaryValue;
         // Converts dp to pixels by multiplying by display density and truncating, with a null dp
         // counted as 0; for example, 12 dp at density 2.75 gives 33 pixels.
         int pixels = (int)((dpValue != null ? dpValue.intValue() : 0) * context.getResources().getDisplayMetrics().density);
         return new com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.l(context, options, intValue, pixels);
      }
      case 2:
         return a$c.a((com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.i)this.first, (NoArgProvider)this.second, (Offset)arg1, (Offset)arg2);
      case 3:
         return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.g.a((NoArgProvider)this.first, (com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.g)this.second, (com.moloco.sdk.xenoss.sdkdevkit.android.core.services.g)arg1, (com.moloco.sdk.xenoss.sdkdevkit.android.core.services.g)arg2);
      case 4:
         return h$b.a((NoArgProvider)this.first, (com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.c)this.second, (Offset)arg1, (Offset)arg2);
      default:
         return k$g.a((NoArgProvider)this.first, (com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.j)this.second, (Offset)arg1, (Offset)arg2);
      }
   }
}
