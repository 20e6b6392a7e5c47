/*
 * Immutable, serializable holder for three values of any type, any of which may be null.
 */
package unnamed;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class Triple implements Serializable {
	
	public final Object first;
	public final Object second;
	public final Object third;
	
	public Triple(final Object first, final Object second, final Object third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}
	
	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof Triple))
			return false;
		
		final Triple other = (Triple) obj;
		
		// Intrinsics.areEqual treats two nulls as equal and otherwise uses the first value's
		// equals.
		if (!Intrinsics.areEqual(this.first, other.first))
			return false;
		if (!Intrinsics.areEqual(this.second, other.second))
			return false;
		if (!Intrinsics.areEqual(this.third, other.third))
			return false;
		
		return true;
	}
	
	@Override
	public int hashCode() {
		// The hash is (h1*31 + h2)*31 + h3, with null counting as 0. For example, hashes 1, 2 and
		// 3 give (31+2)*31+3 = 1026.
		int ret = (first == null ? 0 : first.hashCode()) * 31;
		ret = (ret + (second == null ? 0 : second.hashCode())) * 31;
		return ret + (third != null ? third.hashCode() : 0);
	}
	
	@Override
	public String toString() {
		// Prints in the form (a, b, c), with a null element shown as null.
		return "("+first+ ", " +second+ ", " +third+ ')';
	}
}
