package unnamed;

import com.adjust.sdk.ActivityHandler;
import com.adjust.sdk.IRunActivityHandler;

/**
 * The action is run by the activity handler, and kind chooses which global parameter set it
 * clears.
 */
public final class RemoveParametersAction implements IRunActivityHandler {
   // 0 removes the global callback parameters, anything else the global partner parameters
   public final int kind;

   public RemoveParametersAction(int kind) {
      this.kind = kind;
   }

   @Override
   public void run(ActivityHandler activityHandler) {
      switch (kind) {
         case 0:
            activityHandler.removeGlobalCallbackParametersI();
            return;
         default:
            activityHandler.removeGlobalPartnerParametersI();
            return;
      }
   }
}
