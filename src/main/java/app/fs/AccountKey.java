package app.fs;

/**
 * Identifies an account or group by its name.
 */
public final class AccountKey {
	private final String name;

	public AccountKey(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof AccountKey && ((AccountKey) o).name.equals(name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
