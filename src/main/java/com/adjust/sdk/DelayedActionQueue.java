/*
 * Runs actions at once, or holds them back while delayState is 3. Plain Runnables wait in
 * pendingActions, while actions that need the ActivityHandler go to the config's preLaunchActions
 * list instead. The state starts at 0, so both methods run immediately until other code sets it to
 * 3.
 */
package com.adjust.sdk;

import java.util.ArrayList;

import unnamed.ProtocolHelpers;

public final class DelayedActionQueue {
    public final ActivityHandler activityHandler;
    public final ArrayList pendingActions;
    public int delayState;

    public DelayedActionQueue(ActivityHandler ah) {
        this.activityHandler = ah;
        this.pendingActions = new ArrayList<>();
        this.delayState = 0;
    }

    public final void executeOrDefer(Runnable action, String actionName) {
        if (this.delayState == 3) {
            ILogger logger = this.activityHandler.getAdjustConfig().getLogger();
            logger.debug(ProtocolHelpers.concatThree("Enqueuing \"", actionName, "\" action to be executed after first session delay ends"));
            this.pendingActions.add(action);
            return;
        }
        // Without deferral the action runs synchronously on the caller's thread.
        action.run();
    }

    public final void executeHandlerOrDefer(String actionName, IRunActivityHandler runActivityHandler) {
        int i = this.delayState;
        ActivityHandler activityHandler = this.activityHandler;
        if (i == 3) {
            ILogger logger = activityHandler.getAdjustConfig().getLogger();
            logger.debug(ProtocolHelpers.concatThree("Enqueuing \"", actionName, "\" action to be executed after first session delay ends"));
            activityHandler.getAdjustConfig().preLaunchActions.preLaunchActionsArray.add(runActivityHandler);
            return;
        }
        // Runs synchronously on the calling thread and receives the same ActivityHandler this
        // queue was built with.
        runActivityHandler.run(activityHandler);
    }
}
