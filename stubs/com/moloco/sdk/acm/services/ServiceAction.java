// Stand-in for the Moloco ad SDK (not served): an action its screens hand to the views they make, which run it
// (e.g. on close). The stand-in action only logs which owner and kind it was made for.
package com.moloco.sdk.acm.services;

import com.moloco.sdk.internal.MolocoLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ServiceAction implements Function0<Unit> {
    public final Object owner;
    public final int kind;

    public ServiceAction(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        MolocoLogger.INSTANCE.info("ServiceAction", "action " + kind + " of " + owner.getClass().getSimpleName());
        return Unit.INSTANCE;
    }
}
