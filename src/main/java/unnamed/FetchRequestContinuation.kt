/*
 * Two-argument suspend lambda whose body is a single call to MediaCacheOwner.executeRequest with
 * the captured owner and request, passing variant as its third argument. invoke builds a fresh
 * instance through create and starts it with Unit. invokeSuspend then runs in two steps. At label
 * 0 it sets label 1 and makes the call. At label 1 it is being resumed and returns the delivered
 * result.
 */
package unnamed

class FetchRequestContinuation : CoroutineLambda, TwoArgFunction {
    @JvmField var label: Int = 0
    @JvmField val variant: Int
    @JvmField val owner: MediaCacheOwner
    @JvmField val request: ImageRequest

    constructor(
        owner: MediaCacheOwner,
        request: ImageRequest,
        completion: CoroutineContinuation?,
        variant: Int,
    ) : super(2, completion) {
        this.variant = variant
        this.owner = owner
        this.request = request
    }

    /**
     * The value argument is not captured. Each call returns a new instance whose label is 0, so
     * the receiver's own progress is never reused.
     */
    public override fun create(value: Any?, completion: CoroutineContinuation): CoroutineContinuation {
        val variant = this.variant
        val request = this.request
        val owner = this.owner
        // Any variant other than 0 becomes 1. For example, variant 5 yields a copy with variant 1,
        // which then passes 1 to executeRequest.
        return when (variant) {
            0 -> FetchRequestContinuation(owner, request, completion, 0)
            else -> FetchRequestContinuation(owner, request, completion, 1)
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val unit = UnitValue.INSTANCE
        val completion = p2 as CoroutineContinuation
        return when (variant) {
            // p1 only reaches create, which ignores it, so the body never sees the first argument.
            0 -> (create(p1, completion) as FetchRequestContinuation).invokeSuspend(unit)
            else -> (create(p1, completion) as FetchRequestContinuation).invokeSuspend(unit)
        }
    }

    public override fun invokeSuspend(result: Any?): Any? {
        val variant = this.variant
        val request = this.request
        val owner = this.owner
        var value = result
        val suspended = CoroutineState.COROUTINE_SUSPENDED
        when (variant) {
            0 -> {
                val label = this.label
                // A nonzero label means this is a resume. Label 1 only rethrows a failure before
                // returning the delivered value.
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(value)
                } else {
                    ResultChecks.throwOnFailure(value)
                    // The label is set before the call so that, if the call suspends, the resume
                    // takes the label 1 branch.
                    this.label = 1
                    value = MediaCacheOwner.executeRequest(owner, request, 0, this)
                    if (value === suspended) {
                        return suspended
                    }
                }
                return value
            }
            else -> {
                val label = this.label
                if (label != 0) {
                    if (label == 1) {
                        ResultChecks.throwOnFailure(value)
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        value = null
                    }
                } else {
                    ResultChecks.throwOnFailure(value)
                    this.label = 1
                    // The call's value is returned as it is, so a suspension marker passes
                    // straight through, just as the explicit check in variant 0 returns it.
                    value = MediaCacheOwner.executeRequest(owner, request, 1, this)
                }
                return value
            }
        }
    }
}
