/*
 * Error carrying a numeric code and a format string with its arguments. The message is built on
 * demand by String.format and appears in toString as SdkError [code:message].
 */
package unnamed;

import java.util.Arrays;

public abstract class SdkError {
	public final int code;
	public final String format;
	public final Object[] formatArgs;

	public SdkError(Object[] objArr, int i, String str) {
		this.code = i;
		this.format = str;
		this.formatArgs = objArr;
	}

	public final String formatMessage() {
		Object[] objArr = this.formatArgs;
		Object[] copyOf = Arrays.copyOf(objArr, objArr.length);
		// For example, code 5 with format "bad %s" and argument x gives SdkError [5:bad x], and
		// arguments that do not fit the format make String.format throw.
		return String.format(this.format, Arrays.copyOf(copyOf, copyOf.length));
	}

	@Override
	public final String toString() {
		StringBuilder a = new StringBuilder("SdkError [");

		a.append(this.code);
		a.append(':');
		a.append(formatMessage());
		a.append(']');
		return a.toString();
	}
}
