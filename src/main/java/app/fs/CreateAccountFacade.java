/*
 * Page model for an account wizard, running in one of two modes fixed at construction: creating a
 * new account on the server, or activating an already registered account against a base URL.
 * isProvisioned is true only when the second constructor received a non-null account, and it picks
 * the button, header and title texts. After a successful activate or createAccount call,
 * getPassword and getCreatedAccount return the chosen password and account; before that both are
 * null.
 */
package app.fs;

/**
 * Page model for creating a new account. This contains both the model for
 * activating a pre-registered account as well as creating a new account on the
 * server.
 */
public class CreateAccountFacade extends WizardPage {
    /**
     * Account details for new account creation.
     */
    private final AccountDetails accountInfo;

    /***
     * The account object descripting a provisioned account.
     */
    private final AccountId provisionedAccount;

    /**
     * The URL to activate against.
     */
    private final String baseUrl;

    /**
     * the header for the title page.
     */
    private PageHeader header;

    /**
     * The password that has been selected
     */
    private String password;

    /**
     * The account that has been created on the server.
     */
    private AccountId createdAccount;

    /**
     * New-account mode: accountInfo supplies the context that createAccount registers through, and
     * no provisioned account or base URL is set.
     */
    public CreateAccountFacade() {
        accountInfo = new AccountDetails();
        provisionedAccount = null;
        baseUrl = null;
    }

    /**
     * Activation mode: accountInfo stays null, so createAccount is only for facades built with the
     * other constructor; a null account leaves isProvisioned false.
     */
    public CreateAccountFacade(AccountId alreadyRegisteredAccount,
            String baseUrl) {
        accountInfo = null;
        this.provisionedAccount = alreadyRegisteredAccount;
        this.baseUrl = baseUrl;
    }

    /**
     * @return the start button spec.
     */
    @Override
    public ButtonSpec getButton() {
        String text;
        if (isProvisioned()) {
            text = Messages
                    .getString("CreateNewAccountFacade.Button.FinalizeAccount");
        } else {
            text = Messages
                    .getString("CreateNewAccountFacade.Button.CreateAccount");
        }
        return new ButtonSpec(text, Images.forButton(),
                Links.getSubmitLink());
    }

    /**
     * @return whether an already registered account is being finalized.
     */
    public boolean isProvisioned() {
        return provisionedAccount != null;
    }

    public AccountId getProvisionedAccount() {
        return provisionedAccount;
    }

    /**
     * @return the page header.
     */
    @Override
    public PageHeader getHeader() {
        // The header is built once and cached; since the mode never changes after construction,
        // the cached texts stay valid.
        if (header == null) {
            String headerTitle = getHeaderTitle();
            String headerSubtitle = getHeaderSubtitle();
            header = new PageHeader(headerTitle, headerSubtitle);
        }
        return header;
    }

    public String getHeaderTitle() {
        if (isProvisioned()) {
            return Messages
                    .getString("CreateNewAccountFacade.HeaderTitle.provisioned");
        } else {
            return Messages.getString("CreateNewAccountFacade.HeaderTitle");
        }
    }

    public String getHeaderSubtitle() {
        if (isProvisioned()) {
            return Messages
                    .getString("CreateNewAccountFacade.HeaderSubtitle.provisioned");
        } else {
            return Messages.getString("CreateNewAccountFacade.HeaderSubtitle");
        }
    }

    /**
     * @return the page title.
     */
    @Override
    public String getTitle() {
        if (isProvisioned()) {
            return Messages.getString("CreateNewAccountFacade.Title.provisioned");
        } else {
            return Messages.getString("CreateNewAccountFacade.Title");
        }
    }

    public void openLinkPage() {
        // Opens the terms link through the browser handler registered with the UI context, passing
        // false as the third argument; openSecondaryLink opens the help link with openExternal
        // instead.
        BrowserHandler browser = UiContext.handlerFor(BrowserHandler.class);
        browser.open(UiContext.getDisplay(), Links.getTermsLink(), false);
    }

    public void openSecondaryLink() {
        BrowserHandler browser = UiContext.handlerFor(BrowserHandler.class);
        browser.openExternal(UiContext.getDisplay(), Links.getHelpLink());
    }

    public String getTermsText() {
        // The terms link is first rendered as an external link, then wrapped and inserted into the
        // terms text message.
        String link = Messages.getString("NewAccountPageC.terms.link",
                Messages.externalLink(LinkType.EXTERNAL, Links.getTermsLink()));
        String wrapped = Messages.wrapLink(link);
        return Messages.getString("NewAccountPageC.terms.text", wrapped);
    }

    @Override
    public Icon getIcon() {
        // A new loader is created and the icon loaded on every call; nothing is cached.
        IconLoader loader = new IconLoader("dialog/information.png");
        return loader.load();
    }

    /**
     * Activates the provisioned account.
     */
    public void activate(String password0, String password1,
            String provisioningCode) throws UserError {
        // Callers must only activate a provisioned facade; the assert checks this only when
        // assertions are enabled.
        assert (isProvisioned());
        AccountClient.validate(password0, password1);
        try {
            AccountFactory factory = new AccountFactory(AppContext.get());
            AccountClient context = factory.create(getProvisionedAccount()
                    .getName(), baseUrl, false, true);
            try {
                UserAccount account = context.getContext().getAccount();
                try {
                    // The provisioning code is checked together with the key of the account from
                    // the client's context; a password-hint failure becomes a user-facing error, a
                    // crypto failure an unchecked one.
                    context.getActivator().activate(provisioningCode,
                            account.getKey());
                } catch (InvalidPasswordHintException e) {
                    throw new UserError(Messages.getString(
                            "CreateNewAccountFacade.activateUserAccount.error.passwordHint", e));
                } catch (CryptoException e) {
                    throw new RuntimeException(e);
                }
                // prepare account for first use
                try {
                    // Once activated, the account is prepared and committed; a storage failure is
                    // reported as the generic activation error.
                    account.prepare(null).commit();
                } catch (StorageException e) {
                    throw new UserError(
                            Messages.getString(
                                    "CreateNewAccountFacade.activateUserAccount.error",
                                    e));
                }
                // The password and created account are recorded only after activation and
                // preparation both succeed, so a failed call leaves the getters unchanged.
                account.setPassword(password0);
                this.password = password0;
                this.createdAccount = getProvisionedAccount();

            } finally {
                // dispose the context used for activation
                context.dispose(true);
            }
        } catch (BackupException e) {
            // A backup failure from creating the client or from the steps within it surfaces as
            // the generic activation error.
            throw new UserError(Messages.getString(
                    "CreateNewAccountFacade.activateUserAccount.error", e));
        }

    }

    /**
     * Create new account with given information.
     * 
     * @param password0
     *            password 1 from dialog
     * @param password1
     *            password 2 from dialog
     * @param email
     * @param fullName
     * @param referral
     * @throws InterruptedException
     * @throws UserError
     */
    public void createAccount(String password0, String password1,
            String email, String fullName, String nickname, String referral)
            throws InterruptedException, UserError {
        try {
            AccountClient.validate(password0, password1);
            if (!FsContainer.isValidEmail(email))
                throw new InvalidEmailException(true, email);
            AccountId owner = new AccountId(email);
            Event event = EventFactory.getInstance().createEvent((byte) 11);
            byte regionCode = AppContext.get().getSettings().getUser()
                    .getRegionCode();
            DisplayName name = new DisplayName(fullName, true);
            NewAccountRequest request = new NewAccountRequest(owner, name,
                    event, regionCode);
            // Registration goes through the context of accountInfo, which only the no-argument
            // constructor sets; the referral is reduced to its last path segment first.
            AccountClient.register(accountInfo.getContext(), request, null,
                    password0, nickname, stripReferral(referral));
            // Save password
            this.password = password0;
            // The email-derived account id becomes the created account only after registration
            // returns.
            this.createdAccount = owner;
        } catch (RelativePathException e) {
            throw new UserError(e, false);
        } catch (EmailParseException e) {
            // An email parse failure is reported with the full name inserted into the formatter
            // message, not the email.
            throw new UserError(Messages.getString(
                    "Error.Formatter.EmailAddress", fullName), e, false);

        }
    }

    /**
     * @return the createdAccount
     */
    public AccountId getCreatedAccount() {
        return createdAccount;
    }

    /**
     * @return the password
     */
    public String getPassword() {
        return password;
    }

    /**
     * Keeps only the last path segment of a referral link.
     */
    private String stripReferral(String referral) {
        // Example: " site/referral/AB12 " is trimmed and split on slashes, giving "AB12"; input
        // lacking either a slash or the word referral, such as "AB12", is only trimmed. The
        // referral must not be null, because trim is called on it.
        String userInput = referral.trim();
        if (userInput.contains("/") && userInput.contains("referral")) {
            String[] parts = userInput.split("/");
            if (parts.length > 0) {
                userInput = parts[parts.length - 1];
            }
        }
        return userInput;
    }

}
