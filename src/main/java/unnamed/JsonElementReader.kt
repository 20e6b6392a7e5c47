/*
 * Three-argument restricted suspend lambda that reads one JsonElement from the owner's lexer,
 * choosing a reader from the peeked token. Tokens 1 and 0 go to readValue with true and false,
 * token 8 goes to readArray and token 6 goes to LogEventHolder.readObject with the captured
 * RecursionScope. Every other token makes the lexer fail. Only the object branch can suspend: it
 * sets label 1, and a resume then returns the delivered result.
 */
package unnamed

import kotlinx.serialization.json.JsonElement

class JsonElementReader : RestrictedCoroutineLambda, ThreeArgFunction {
    @JvmField var label: Int = 0
    @JvmField var recursionScope: RecursionScope? = null
    @JvmField val owner: LogEventHolder

    constructor(owner: LogEventHolder, completion: CoroutineContinuation?) : super(3, completion) {
        this.owner = owner
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val scope = p1 as RecursionScope?
        val completion = p3 as CoroutineContinuation?
        val reader = JsonElementReader(owner, completion)
        // The scope is set on the new instance, never on the receiver, so each invoke reads with
        // its own scope.
        reader.recursionScope = scope
        return reader.invokeSuspend(UnitValue.INSTANCE)
    }

    public override fun invokeSuspend(result: Any?): Any? {
        val owner = this.owner
        val lexer = owner.lexer
        var value = result
        val label = this.label
        if (label != 0) {
            if (label != 1) {
                Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            ResultChecks.throwOnFailure(value)
        } else {
            ResultChecks.throwOnFailure(value)
            val scope = this.recursionScope
            val token = lexer.peekNextToken()
            if (token == 1.toByte()) {
                // The non-object branches return at once and leave label at 0.
                return owner.readValue(true)
            }
            if (token == 0.toByte()) {
                return owner.readValue(false)
            }
            if (token != 6.toByte()) {
                if (token != 8.toByte()) {
                    // The throw right after fail ensures this branch never falls through to
                    // reading an array.
                    TokenLexer.fail(lexer, "Can't begin reading element, unexpected token", 0, null, 6)
                    throw NullPointerException()
                }
                return owner.readArray()
            }
            // Objects are read recursively and may suspend.
            this.label = 1
            value = LogEventHolder.readObject(owner, scope, this)
            val suspended = CoroutineState.COROUTINE_SUSPENDED
            if (value === suspended) {
                return suspended
            }
        }
        // Both the synchronous object result and a value delivered on resume go through this cast.
        return value as JsonElement
    }
}
