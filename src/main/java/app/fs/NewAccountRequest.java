package app.fs;

/**
 * The data of an account to create: owner (its e-mail address), display name, the event that
 * asks for it and the region.
 */
public final class NewAccountRequest {

    private final AccountId owner;
    private final DisplayName displayName;

    public NewAccountRequest(AccountId owner, DisplayName displayName, Event event, byte regionCode) {
        this.owner = owner;
        this.displayName = displayName;
    }

    public AccountId getOwner() {
        return owner;
    }

    public DisplayName getDisplayName() {
        return displayName;
    }
}
