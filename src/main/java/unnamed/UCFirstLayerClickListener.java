/*
 * One click-listener class serves two first-layer actions, chosen by index. Index 0 calls
 * UCFirstLayerCloseKt.a with the view model and the clicked view; any other index calls
 * UCFirstLayerCloseKt.b.
 */
package unnamed;

import android.view.View;

import com.usercentrics.sdk.ui.firstLayer.UCFirstLayerViewModel;
import com.usercentrics.sdk.ui.firstLayer.component.UCFirstLayerCloseKt;

public final class UCFirstLayerClickListener implements View.OnClickListener {
   public final int index;
   public final UCFirstLayerViewModel viewModel;

   public UCFirstLayerClickListener(UCFirstLayerViewModel viewModel, int index) {
      this.index = index;
      this.viewModel = viewModel;
   }

   @Override
   public final void onClick(View view) {
      int index = this.index;
      UCFirstLayerViewModel viewModel = this.viewModel;
      // Only 0 is singled out, so 1, -1 or any other value takes the b path.
      switch (index) {
         case 0:
            UCFirstLayerCloseKt.a(viewModel, view);
            break;
         default:
            UCFirstLayerCloseKt.b(viewModel, view);
            break;
      }
   }
}
