package com.mivofen.ane.logging;

/**
 * Severity of a native log. AS3 receives it as its int (see LogBuilder); the values follow the
 * android.util.Log priorities, FAIL standing where Log.ASSERT does.
 */
public enum LogSeverity {
	DEBUG(3),
	INFO(4),
	WARN(5),
	ERROR(6),
	FAIL(7);

	private final int value;

	LogSeverity(int value) {
		this.value = value;
	}

	public int toInt() {
		return value;
	}
}
