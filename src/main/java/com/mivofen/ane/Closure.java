package com.mivofen.ane;

/**
 * An AS3 Function handed to a registered method. AS3 passes it as the id under which it keeps the
 * function; invoking it is an asyncFlashCall to that id.
 */
public class Closure {

	private final Context context;
	private final String id;

	public Closure(Context context, String id) {
		this.context = context;
		this.id = id;
	}

	public void asyncInvoke(Object... args) {
		context.asyncFlashCall(null, null, id, args);
	}
}
