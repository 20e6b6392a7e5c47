/*
 * Result of deserializing the boot payload, holding paths, settings and URL validation rules. The
 * generated constructor refuses to build it unless all three fields were decoded. Equality,
 * hashing and text form each combine the three fields in declaration order.
 */
package unnamed;

@kotlinx.serialization.Serializable
public final class BootResponse {
	public static final BootResponseCompanion Companion = new BootResponseCompanion();
	public final PathsDTO paths;
	public final BootSettings settings;
	public final UrlValidation validations;

	public BootResponse(int i, PathsDTO paths, BootSettings settings, UrlValidation validations) {
		// Each of the low three bits of i marks one field as present, so 7 means all three
		// arrived; for example i = 5 leaves bit 1 clear and leads to the missing-field exception.
		if (7 != (i & 7)) {
			kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(i, 7, BootResponseSerializer.INSTANCE.getDescriptor());
			// throwMissingFieldException always throws, so this throw null is never reached; it
			// only ends the branch.
			throw null;
		}
		this.paths = paths;
		this.settings = settings;
		this.validations = validations;
	}

	@Override
	public boolean equals(Object obj) {
		if (this != obj) {
			if (!(obj instanceof BootResponse)) {
				return false;
			}
			BootResponse bootResponse = (BootResponse)obj;
			if (!kotlin.jvm.internal.Intrinsics.areEqual(paths, bootResponse.paths)) {
				return false;
			}
			if (!kotlin.jvm.internal.Intrinsics.areEqual(settings, bootResponse.settings)) {
				return false;
			}
			if (!kotlin.jvm.internal.Intrinsics.areEqual(validations, bootResponse.validations)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Computed as (paths * 31 + settings) * 31 + validations, using each field's own hash.
		return this.validations.hashCode() + (this.settings.hashCode() + this.paths.hashCode() * 31) * 31;
	}

	@Override
	public String toString() {
		StringBuilder a = new StringBuilder("BootResponseDTO(paths=");

		a.append(this.paths);
		a.append(", settings=");
		a.append(this.settings);
		a.append(", validations=");
		a.append(this.validations);
		a.append(')');
		return a.toString();
	}
}
