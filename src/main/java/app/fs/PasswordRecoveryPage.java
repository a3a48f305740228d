package app.fs;

/**
 * Page of the password recovery wizard that holds the user name.
 */
public class PasswordRecoveryPage extends WizardStep {

    /**
     * User name that is currently being handled.
     */
    private String username;

    /**
     * The parent flow.
     */
    private final RecoveryFlow parent;

    /**
     * The username is kept as given, including null.
     */
    public PasswordRecoveryPage(RecoveryFlow parent, String user) {
        this.parent = parent;
        this.username = user;
    }

    /**
     * @return the username
     */
    public String getUsername() {
        return username;
    }

    @Override
    public boolean isBackEnabled() {
        // Back is always disabled on this step, while forward is always enabled.
        return false;
    }

    @Override
    public boolean isForwardEnabled() {
        return true;
    }

    @Override
    public void updateHeader(PageHeader header) {
        // Only the subtitle is set; the title is left unchanged.
        header.setSubtitle(Messages.getString("PasswordRecovery.2"));
    }

    /**
     * @return the parent
     */
    public RecoveryFlow getParent() {
        return parent;
    }

}
