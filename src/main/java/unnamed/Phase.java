/*
 * A named pipeline phase that holds a handler factory, an active flag and a handler list, which
 * starts as DebugLog.wrapList of one static empty list shared by every phase.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class Phase {
    public static final ArrayList sharedEmptyList = new ArrayList();

    public final PipelinePhase phaseInfo;
    public List handlers;
    public final ScopeFactory handlerFactory;
    public boolean active;

    public Phase(PipelinePhase phaseInfo, ScopeFactory handlerFactory) {
        // Each getClass call serves as a null check and throws NullPointerException for a null
        // phaseInfo, shared list or wrapped list.
        phaseInfo.getClass();

        ArrayList arrayList = sharedEmptyList;
        arrayList.getClass();

        List list = DebugLog.wrapList(arrayList);
        list.getClass();

        this.phaseInfo = phaseInfo;
        this.handlerFactory = handlerFactory;
        this.handlers = list;
        this.active = true;

        // The shared list must stay empty for every phase; if it holds items, some code has added
        // to it, and construction fails.
        if (!arrayList.isEmpty()) {
            UnsupportedCloseable.fail("The shared empty array list has been modified");
            throw null;
        }
    }

    @Override
    public final String toString() {
        // For example, a phase named load with no handlers prints as Phase `load`, 0 handlers.
        return "Phase `" + this.phaseInfo.name + "`, " + this.handlers.size() + " handlers";
    }
}
