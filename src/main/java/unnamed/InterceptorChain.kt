/*
 * Runs a list of interceptors in order over one mutable subject value. index holds the next
 * interceptor to run, and -1 marks a finished chain. execute restarts from the first interceptor
 * with a new value, and proceed runs the rest and returns the final value. An interceptor may call
 * proceedWith to replace the value before later interceptors see it.
 */
package unnamed

class InterceptorChain(
    context: Any,
    val interceptors: List<InterceptInitializer3<Any>>,
    var value: Any,
    override val coroutineContext: CoroutineContext2
) : PipelineScope(context) {

    // Position of the next interceptor to run; -1 once the chain has finished
    var index: Int = 0

    override suspend fun execute(newValue: Any): Any? {
        index = 0
        this.value = newValue
        return proceed()
    }

    override fun subject(): Any? {
        return value
    }

    override suspend fun proceed(): Any? {
        return if (0 <= index) {
            if (index < interceptors.size) {
                runFrom()
            } else {
                index = -1
                value
            }
        } else value
    }

    override suspend fun proceedWith(newValue: Any): Any? {
        this.value = newValue
        return proceed()
    }

    /**
     * Each interceptor gets the chain and the current value. If it calls proceed itself, the rest
     * run inside that call, and this loop then sees -1 and returns.
     */
    suspend fun runFrom(): Any? {
        while (true) {
            if (index != -1) {
                if (index < interceptors.size) {
                    val inter = interceptors[index]
                    index++
                    val cur = value
                    inter.invoke(this, cur)
                    continue
                }
                index = -1
            }
            return value
        }
    }
}
