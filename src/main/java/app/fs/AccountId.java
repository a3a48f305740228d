package app.fs;

/**
 * The account an event is about, named by its user name or e-mail address.
 */
public class AccountId {
	private final String name;

	public AccountId(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
