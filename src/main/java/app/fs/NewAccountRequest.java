package app.fs;

/**
 * The data of an account to create: owner (its e-mail address), display name, the event that
 * asks for it and the region.
 */
public final class NewAccountRequest {

    private final FsEventType owner;
    private final DisplayName displayName;

    public NewAccountRequest(FsEventType owner, DisplayName displayName, Event event, byte regionCode) {
        this.owner = owner;
        this.displayName = displayName;
    }

    public FsEventType getOwner() {
        return owner;
    }

    public DisplayName getDisplayName() {
        return displayName;
    }
}
