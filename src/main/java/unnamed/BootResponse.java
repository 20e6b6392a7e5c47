package unnamed;

@uf1
public final class BootResponse {
	public static final ae Companion = new ae();
	public final o31 paths;
	public final gh1 settings;
	public final wx1 validations;

	public BootResponse(int i, o31 paths, gh1 settings, wx1 validations) {
		// i must have its low three bits set, one for each of the three fields. For example, 5
		// (binary 101) fails, and construction never completes normally.
		if (7 != (i & 7)) {
			rm.q(i, 7, zd.a.getDescriptor());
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
			if (!ul0.e(paths, bootResponse.paths)) {
				return false;
			}
			if (!ul0.e(settings, bootResponse.settings)) {
				return false;
			}
			if (!ul0.e(validations, bootResponse.validations)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Uses the same three fields as equals, combined with multiplier 31.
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
