/*
 * Shows the BrowserView when the session's client yields a filesystem, and a login form otherwise.
 * The window subscribes to login and logout events and rebuilds its content on each of them
 * through Application.asyncExec. The login form and the account page both log in through login,
 * which builds an AccountClient bound to the session and puts any failure into the error label.
 * The menu takes its shortcuts from the ShortcutProvider in the registry, and its reload and up
 * actions do nothing while no view exists.
 */
package app.fs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The main window: the account's BrowserView while someone is logged in, else the login form with
 * the link to the new-account page. Its menu actions use the platform's ShortcutProvider.
 */
public class MainWindow implements EventBusListener {

  private Shell shell;

  private Session session;

  /**
   * volatile so that a thread other than the one running showContent sees the latest view, or
   * null.
   */
  private volatile BrowserView view;

  /**
   * user, password and error are replaced each time the login form is built, and are disposed when
   * showContent clears the shell.
   */
  private Text user;

  private Text password;

  private Label error;

  /** Creates and shows the window. */
  void open(Display display, Session session) {
    this.session = session;
    shell = new Shell(display);
    shell.setText(Messages.getString("MainWindow.title"));
    shell.setLayout(new FillLayout());
    shell.setSize(720, 520);
    createMenu();
    ServiceLocator.getEventBus().addListener(this, new EventType[] {EventType.USER_LOGGED_IN, EventType.USER_LOGGED_OUT});
    // Removing the listener on dispose stops the bus from holding a closed window.
    shell.addListener(SWT.Dispose, e -> ServiceLocator.getEventBus().removeListener(this));
    showContent();
    shell.open();
  }

  public Shell getShell() {
    return shell;
  }

  /** The account's view; null while nobody is logged in. */
  public BrowserView getActiveView() {
    return view;
  }

  @Override
  public void onEvent(EventType event, Object sender, Object... info) {
    // Both event types lead to the same rebuild, and the info is ignored; the rebuild is handed to
    // asyncExec rather than run on the calling thread.
    Application.asyncExec(this::showContent);
  }

  private RemoteFilesystem filesystem() {
    try {
      return session.getClient().getFilesystem();
    }
    catch(AccessException e) {
      // An AccessException from the client means no usable account, and null makes showContent
      // build the login form.
      return null;
    }
  }

  /** Shows the view of the logged-in account, or the login form. */
  void showContent() {
    // A queued rebuild can run after the window has closed.
    if (shell.isDisposed()) {
      return;
    }
    // Every old child is disposed so the shell holds only the new content.
    for (Control c : shell.getChildren()) {
      c.dispose();
    }
    RemoteFilesystem fs = filesystem();
    view = fs == null ? null : new BrowserView(shell, fs);
    if (view == null) {
      createLoginForm();
    }
    else {
      view.getStatusPanel().refresh();
    }
    // layout(true, true) lays out all nested composites again after the children have been
    // replaced.
    shell.layout(true, true);
  }

  private void createLoginForm() {
    Composite form = new Composite(shell, SWT.NONE);
    form.setLayout(new GridLayout(2, false));
    // The cast below assumes createLabel sets GridData, which lets the title span both columns.
    Label title = WidgetFactory.createLabel(form, Messages.getString("MainWindow.login.title"));
    title.setFont(Fonts.getInstance().getHeadlineFont());
    ((GridData) title.getLayoutData()).horizontalSpan = 2;
    new Label(form, SWT.NONE).setText(Messages.getString("MainWindow.login.user"));
    user = new Text(form, SWT.BORDER);
    user.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    new Label(form, SWT.NONE).setText(Messages.getString("MainWindow.login.password"));
    password = new Text(form, SWT.BORDER | SWT.PASSWORD);
    password.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    // An empty label fills the first column, so the button lands under the text fields.
    new Label(form, SWT.NONE);
    Button login = new Button(form, SWT.PUSH);
    login.setText(Messages.getString("MainWindow.login.button"));
    login.addListener(SWT.Selection, e -> login(user.getText(), password.getText()));
    // The default button lets Enter start the login.
    shell.setDefaultButton(login);
    error = WidgetFactory.createLabel(form, "");
    ((GridData) error.getLayoutData()).horizontalSpan = 2;
    Link links = new Link(form, SWT.NONE);
    links.setText(Messages.getString("MainWindow.login.links"));
    links.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
    links.addListener(SWT.Selection, e -> {
      // The link text "activate" opens the page with the typed user name and the lanladex.host
      // setting; any other link opens a blank page.
      if (e.text.equals("activate")) {
        createAccount(new CreateAccountFacade(new AccountId(user.getText()), Config.get("lanladex.host")));
      }
      else {
        createAccount(new CreateAccountFacade());
      }
    });
  }

  /** Logs in like the login command; the USER_LOGGED_IN event shows the account. */
  void login(String name, String pw) {
    try {
      // Both flags are false, so isAutoLogin returns false and this login is not remembered for
      // the next start.
      LoginInfo login = new LoginInfo(new UserName(name, false), pw, false, false);
      new SessionBinder(new AccountClient(Environment.current(), Preferences.instance(), login), session);
    }
    catch(Exception e) {
      // Any exception, including one from the constructors, is shown with its message, and the
      // form stays in place.
      error.setText(Messages.getString("MainWindow.login.failed", e.getMessage()));
    }
  }

  /** Opens the page; an account it created or activated is logged in. */
  void createAccount(CreateAccountFacade page) {
    // Only when open returns true does this log in, using the page's account name and password.
    if (new PageDialog(shell, page).open()) {
      login(page.getCreatedAccount().getName(), page.getPassword());
    }
  }

  private void createMenu() {
    ShortcutProvider keys = AppConfig.getInstance().getRegistry().get(ShortcutProvider.class);
    Menu bar = new Menu(shell, SWT.BAR);
    shell.setMenuBar(bar);
    Menu file = menu(bar, "MainWindow.menu.file");
    item(file, "MainWindow.action.reload", keys.getReloadShortcut(), () -> {
      // Reload and up can be chosen while the login form shows, so a null view is skipped.
      if (view != null) {
        view.getNavigator().reload();
      }
    });
    item(file, "MainWindow.action.up", keys.getUpShortcut(), () -> {
      if (view != null) {
        view.getNavigator().up();
      }
    });
    item(file, "MainWindow.action.logout", keys.getLogoutShortcut(), () -> session.logout());
    // Closing the shell disposes it, which also removes the event listener.
    item(file, "MainWindow.action.quit", keys.getQuitAppShortcut(), shell::close);
    Menu help = menu(bar, "MainWindow.menu.help");
    item(help, "MainWindow.action.help", keys.getHelpShortcut(),
        () -> UiContext.handlerFor(BrowserHandler.class).openExternal(shell.getDisplay(), Links.getHelpLink()));
  }

  private Menu menu(Menu bar, String key) {
    MenuItem top = new MenuItem(bar, SWT.CASCADE);
    top.setText(Messages.getString(key));
    Menu m = new Menu(shell, SWT.DROP_DOWN);
    top.setMenu(m);
    return m;
  }

  private void item(Menu menu, String key, String shortcut, Runnable action) {
    MenuItem item = new MenuItem(menu, SWT.PUSH);
    // Only the displayed text is cleaned: a shortcut holding "ARROW_UP" shows "UP", and an empty
    // shortcut adds no tab.
    String keyText = shortcut.replace("@", "").replace("ARROW_", "");
    item.setText(Messages.getString(key) + (keyText.isEmpty() ? "" : "\t" + keyText));
    item.setAccelerator(ShortcutProvider.toAccelerator(shortcut));
    item.addListener(SWT.Selection, e -> action.run());
  }
}
