/*
 * Opens the main window once for the class, with a freshly created account, and drives the SWT
 * screens from the test thread: menu accelerators, login, status panel links and notifications,
 * the account creation and activation dialogs, and a few example screens. All tests share the
 * static session and the account created in openMainWindow. spin pumps the display's event loop
 * until a condition holds. click sends a Selection event carrying a link href, so the same
 * listeners run as for a user click, with no real input needed.
 */
package app.fs;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.presentation.dialog.company.CompanyMembersPane;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Drives the SWT screens; run under xvfb-run. */
class GuiTest {

  static Session session = new Session();

  /**
   * The nanoTime suffix gives each run a different account name, so createAccount does not clash
   * with an account left in a reused storage directory.
   */
  static String name = "gui" + System.nanoTime();

  @BeforeAll
  static void openMainWindow() throws Exception {
    System.setProperty("lanladex.base", Files.createTempDirectory("base").toString());
    // A storage directory already given from outside is kept; a fresh temporary one is used only
    // when the property is unset.
    if (System.getProperty("lanladex.storage.dir") == null) {
      System.setProperty("lanladex.storage.dir", Files.createTempDirectory("storage").toString());
    }
    AppContext.init(new LinuxApplicationInfo(), session);
    Environment.current().getService().createAccount(name, "secret1", "Gui User", name + "@example.org");
    Application.open(session);
  }

  static void spin(BooleanSupplier done) {
    Display d = Display.getCurrent();
    // Runs until done holds or 10 seconds pass; when no event is pending, a 20 ms timer is queued
    // so that sleep wakes and the condition is checked again rather than waiting for the next real
    // event; the assertion after the loop fails the test on timeout.
    for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
      if (!d.readAndDispatch()) {
        d.timerExec(20, () -> { });
        d.sleep();
      }
    }
    assertTrue(done.getAsBoolean());
  }

  static Link[] links(Control c) {
    // The control must be a Composite, or the cast throws; only its direct Link children are
    // returned, in child order.
    return Arrays.stream(((org.eclipse.swt.widgets.Composite) c).getChildren()).filter(x -> x instanceof Link).toArray(Link[]::new);
  }

  /**
   * The event text plays the part of the clicked anchor's href; buttons are clicked with a null
   * href.
   */
  static void click(Control c, String href) {
    Event e = new Event();
    e.text = href;
    c.notifyListeners(SWT.Selection, e);
  }

  @Test
  void mainWindowShowsFoldersStatusItemsAndShortcuts() throws Exception {
    MainWindow w = Application.getMainWindow();
    // Reload is taken as the first item of the first menu on the menu bar.
    MenuItem reload = w.getShell().getMenuBar().getItem(0).getMenu().getItem(0);
    assertEquals(SWT.F5, reload.getAccelerator());
    // MOD1 | MOD2 is Ctrl+Shift on Linux, so the new folder shortcut must come out as
    // Ctrl+Shift+N.
    assertEquals(SWT.MOD1 | SWT.MOD2 | 'N', ShortcutProvider.toAccelerator(new ShortcutKeyBindings().getNewFolderShortcut()));
    w.login(name, "secret1");
    // Login finishes asynchronously; it counts as done once an active view exists and the first
    // tree item shows the account name.
    spin(() -> w.getActiveView() != null && w.getActiveView().getNavigator().getTree().getItem(0).getText().equals(name));
    BrowserView view = w.getActiveView();
    RemoteFilesystem fs = session.getClient().getFilesystem();
    fs.getAccountRoot().createFolder(new FsContainer("Docs"));

    ModeledSyncInfo info = new ModeledSyncInfo("Docs", 0, "/tmp/docs", new FileEntry(name + "/Docs"), ItemResolver.of(fs));
    // The failed sync must add exactly one link to the status panel, whose anchor href is the
    // folder path relative to the account.
    ServiceLocator.getEventBus().fireEvent(EventType.SYNC_FAILED, this, info);
    spin(() -> links(view.getStatusPanel()).length == 1);
    Link link = links(view.getStatusPanel())[0];
    assertTrue(link.getText().contains("<a href=\"" + name + "/Docs\">Docs</a>"), link.getText());
    // Clicking the folder's href selects that folder in the navigator; the "ignore" href then
    // removes the entry from the panel.
    click(link, name + "/Docs");
    assertEquals("Docs", view.getNavigator().getSelectedFolder().getNameString());
    click(links(view.getStatusPanel())[0], "ignore");
    spin(() -> links(view.getStatusPanel()).length == 0);

    AtomicBoolean ran = new AtomicBoolean();
    // The Runnable passed with the notification is expected to run synchronously when the "run"
    // href is clicked, since ran is checked directly after click with no spin.
    StatusService.getInstance().addNotification(new Notification("Try this", "Run it", true, false, () -> ran.set(true)));
    spin(() -> links(view.getStatusPanel()).length == 1);
    click(links(view.getStatusPanel())[0], "run");
    assertTrue(ran.get());
    click(links(view.getStatusPanel())[0], "ignore");
    spin(() -> links(view.getStatusPanel()).length == 0);
  }

  /**
   * Fields and values come as alternating names and texts, so the array length must be even. After
   * the submit click the button must be disabled while the request is running. The wait ends when
   * the dialog closes on success, or when the button is enabled again after an error was shown.
   */
  static PageDialog submit(CreateAccountFacade page, String... fieldsAndValues) {
    PageDialog d = new PageDialog(Application.getMainWindow().getShell(), page);
    d.getShell().open();
    for (int i = 0; i < fieldsAndValues.length; i += 2) {
      d.getField(fieldsAndValues[i]).setText(fieldsAndValues[i + 1]);
    }
    click(d.button, null);
    assertFalse(d.button.getEnabled());
    spin(() -> d.getShell().isDisposed() || d.button.getEnabled());
    return d;
  }

  @Test
  void accountPageReportsErrorsThenCreatesAndActivates() throws Exception {
    String nick = "new" + System.nanoTime();
    PageDialog d = submit(new CreateAccountFacade(), "fullName", "New User", "nickname", nick, "email", "x@example.org",
        "password0", "secret1", "password1", "secret2", "referral", "");
    // The mismatched second password is reported even though the other fields are valid.
    assertEquals(Messages.getString("AccountClient.passwordMismatch"), d.getError());
    d.getField("password1").setText("secret1");
    d.getField("email").setText("not-an-address");
    click(d.button, null);
    spin(() -> d.button.getEnabled());
    assertEquals(Messages.getString("InvalidEmailException.message", "not-an-address"), d.getError());
    d.getShell().close();

    CreateAccountFacade page = new CreateAccountFacade();
    // A referral with spaces around it is accepted; success disposes the dialog's shell.
    assertTrue(submit(page, "fullName", "New User", "nickname", nick, "email", nick + "@example.org", "password0", "secret1",
        "password1", "secret1", "referral", " site/referral/ab12 ").getShell().isDisposed());
    // Reusing the same e-mail address under another nickname fails, and the error names the
    // address.
    assertTrue(submit(new CreateAccountFacade(), "fullName", "Other", "nickname", nick + "b", "email", nick + "@example.org",
        "password0", "secret1", "password1", "secret1", "referral", "").getError().contains(nick + "@example.org is in use"));
    Application.getMainWindow().login(page.getCreatedAccount().getName(), page.getPassword());
    spin(() -> Application.getBrowser() != null && Application.getBrowser().getNavigator().getTree().getItem(0).getText().equals(nick));
    // A newly created account starts with no children under its root.
    assertEquals(0, session.getClient().getFilesystem().getAccountRoot().countChildren());

    // The pending account is added with the activation code "code42", and the facade opened with
    // that account id runs the activation path.
    String prov = "prov" + System.nanoTime();
    ((LocalStorageService) Environment.current().getService()).addAccount(prov, null, "code42", null, null);
    CreateAccountFacade activation = new CreateAccountFacade(new AccountId(prov), null);
    PageDialog wrong = submit(activation, "password0", "secret1", "password1", "secret1", "code", "wrong");
    // Text after the colon in the error varies, so it is cut to ": " before comparing with the
    // message template filled with an empty detail.
    assertEquals(Messages.getString("CreateNewAccountFacade.activateUserAccount.error", ""), wrong.getError().replaceAll(":.*", ": "));
    Shell shell = wrong.getShell();
    // After the error is shown, the shell's size must equal its preferred size at the current
    // client width, so the message fits.
    assertEquals(shell.computeSize(shell.getClientArea().width, SWT.DEFAULT), shell.getSize());
    assertTrue(submit(activation, "password0", "secret1", "password1", "secret1", "code", "code42").getShell().isDisposed());
    assertNotNull(Environment.current().getService().login(prov, "secret1"));
  }

  @Test
  void exampleScreens() throws Exception {
    Shell parent = Application.getMainWindow().getShell();
    Shell s = GuiExamples.open(parent, "setup");
    // The setup screen's primary button is found through its footer pane.
    Button primary = (Button) Arrays.stream(s.getChildren()).filter(c -> c instanceof com.lanladex.presentation.dialog.FooterPane)
        .map(f -> ((com.lanladex.presentation.dialog.FooterPane) f).getPrimaryButton()).findFirst().get();
    // The setup example ends with its primary button labelled as close and enabled; clicking it
    // must dispose the shell.
    spin(() -> primary.getText().equals(DialogTexts.closeLabel()) && primary.getEnabled());
    click(primary, null);
    assertTrue(s.isDisposed());

    Shell r = GuiExamples.open(parent, "recovery");
    Button[] buttons = Arrays.stream(r.getChildren()).filter(c -> c instanceof Button).toArray(Button[]::new);
    assertFalse(buttons[0].getEnabled());
    assertTrue(buttons[1].getEnabled());

    Shell m = GuiExamples.open(parent, "members");
    CompanyMembersPane pane = (CompanyMembersPane) m.getChildren()[0];
    m.setSize(600, 300);
    // Waits for the layout after setSize, which shows once the column widths add up to the table's
    // client width.
    spin(() -> Arrays.stream(pane.getTable().getColumns()).mapToInt(TableColumn::getWidth).sum() == pane.getTable().getClientArea().width);
    // The first column takes 60 percent of the client width, using integer division; for example,
    // a client width of 583 gives 583 * 60 / 100 = 349.
    assertEquals(pane.getTable().getClientArea().width * 60 / 100, pane.getTable().getColumn(0).getWidth());

    assertTrue(new MemoryUsage().getText().startsWith("Free: "));
    // A connection to port 1 on the loopback address is expected to be reported as not reachable.
    assertTrue(new ConnectionInfoPanel(new NetworkConnection("http://127.0.0.1:1"), new TrafficLimits()).getText()
        .contains("not reachable"));
  }
}
