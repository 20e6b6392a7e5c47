// Stand-in for the Moloco ad SDK (not served): the job an MRAID container view runs while attached, which
// updates the container from the ad's state. The stand-in has no ad state to follow and ends at once.
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ContainerUpdateJob implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public ContainerUpdateJob(Object owner, Continuation<?> completion, int kind) {
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }
}
