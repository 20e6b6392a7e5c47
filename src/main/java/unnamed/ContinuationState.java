/*
 * A suspend frame that keeps the resume label, the last result and spilled locals for the owner's
 * state machine; resuming it re-enters the owner with this frame.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class ContinuationState extends SuspendFrame {
    public int label;
    public Object result;
    public final StateMachine owner;
    public ScopeType scope;
    public String tag;
    public StateMachine current;
    public LinkedHashMap spilled;

    public ContinuationState(StateMachine owner, Completion completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        // Sets the sign bit while keeping the state number in the lower bits.
        this.label |= Integer.MIN_VALUE;
        Object result = StateMachine.invokeOwner(this.owner, (StateMachine) null, this);
        return result;
    }
}
