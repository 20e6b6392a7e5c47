/*
 * Continuation for a suspending ht.F call: on resume it stores the result, sets the sign bit of
 * label, and calls ht.F again with itself.
 */
package unnamed;

public final class ResultContinuation extends kr {
	public Object capturedValue;
	public Object result;
	public int label;

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		this.label |= Integer.MIN_VALUE;
		return ht.F(null, null, null, this);
	}

	public ResultContinuation(ir continuation) {
		super(continuation);
	}
}
