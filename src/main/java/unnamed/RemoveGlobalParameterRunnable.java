/*
 * Queued action that, when run against an ActivityHandler, removes one named global parameter;
 * kind chooses which parameter set.
 */
package unnamed;

import com.adjust.sdk.ActivityHandler;
import com.adjust.sdk.IRunActivityHandler;

public final class RemoveGlobalParameterRunnable implements IRunActivityHandler {
    // 0 removes a callback parameter, anything else a partner parameter.
    public final int kind;
    public final String parameterName;

    public RemoveGlobalParameterRunnable(String parameterName, int kind) {
        this.kind = kind;
        this.parameterName = parameterName;
    }

    @Override // com.adjust.sdk.IRunActivityHandler
    public final void run(ActivityHandler activityHandler) {
        // Example: kind 1 with parameter name x removes partner parameter x, while kind 0 removes
        // callback parameter x.
        switch (this.kind) {
            case 0:
                activityHandler.removeGlobalCallbackParameterI(this.parameterName);
                return;
            default:
                activityHandler.removeGlobalPartnerParameterI(this.parameterName);
                return;
        }
    }
}
