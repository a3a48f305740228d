/*
 * Builds a modal account dialog from a CreateAccountFacade: icon and headline, a form whose fields
 * depend on isProvisioned, terms and help links, a red error label and the page's button. submit
 * reads the entered values on the UI thread and passes the matching facade call to an OwnerDialog
 * thread. That thread later reaches back to showError or finish through the display. open runs its
 * own event loop until the shell is disposed and returns whether finish ran.
 */
package app.fs;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Shows the CreateAccountFacade page: the fields of its mode, the terms and help links and its
 * button, which runs createAccount or activate through an OwnerDialog.
 */
public class PageDialog {

  private final CreateAccountFacade page;

  private final Shell shell;

  /**
   * Keeps insertion order, so submit collects values in form order under the same names the form
   * used.
   */
  private final Map<String, Text> fields = new LinkedHashMap<String, Text>();

  private final Composite form;

  private final Label error;

  final Button button;

  private boolean done;

  public PageDialog(Shell parent, CreateAccountFacade page) {
    this.page = page;
    shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
    shell.setText(page.getTitle());
    shell.setLayout(new GridLayout(2, false));
    Image icon = page.getIcon().createImage(shell.getDisplay());
    // The icon image is an operating-system resource, so it is disposed together with the shell.
    shell.addListener(SWT.Dispose, e -> icon.dispose());
    WidgetFactory.createImageLabel(shell, icon);
    Composite header = new Composite(shell, SWT.NONE);
    header.setLayout(new GridLayout(1, false));
    header.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    WidgetFactory.createLabel(header, page.getHeader().getTitle()).setFont(Fonts.getInstance().getHeadlineFont());
    WidgetFactory.createLabel(header, page.getHeader().getSubtitle());
    form = new Composite(shell, SWT.NONE);
    form.setLayout(new GridLayout(2, false));
    form.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
    // An account that is already provisioned only needs the two password fields and a code;
    // otherwise the full registration fields are shown.
    String[] names = page.isProvisioned() ? new String[] {"password0", "password1", "code"}
        : new String[] {"fullName", "nickname", "email", "password0", "password1", "referral"};
    for (String name : names) {
      // Each label's text is looked up by field name, for example "PageDialog.email".
      new Label(form, SWT.NONE).setText(Messages.getString("PageDialog." + name));
      // password0 and password1 mask their input.
      Text t = new Text(form, SWT.BORDER | (name.startsWith("password") ? SWT.PASSWORD : SWT.NONE));
      GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
      gd.widthHint = 260;
      t.setLayoutData(gd);
      fields.put(name, t);
    }
    Link terms = new Link(form, SWT.WRAP);
    // Removes class attributes from the terms markup, so `<a class="ext">` becomes `<a>` before
    // the Link shows it.
    terms.setText(page.getTermsText().replaceAll(" class=\"\\w+\"", ""));
    terms.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
    terms.addListener(SWT.Selection, e -> page.openLinkPage());
    Link help = new Link(form, SWT.NONE);
    help.setText(Messages.getString("PageDialog.help"));
    help.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
    help.addListener(SWT.Selection, e -> page.openSecondaryLink());
    error = WidgetFactory.createWrappingLabel(form, "");
    ((GridData) error.getLayoutData()).horizontalSpan = 2;
    error.setForeground(shell.getDisplay().getSystemColor(SWT.COLOR_RED));
    button = new Button(shell, SWT.PUSH);
    ButtonSpec spec = page.getButton();
    button.setText(spec.getText());
    Image image = spec.getImage().createImage(shell.getDisplay());
    button.addListener(SWT.Dispose, e -> image.dispose());
    button.setImage(image);
    button.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false, 2, 1));
    button.addListener(SWT.Selection, e -> submit());
    // Pressing Enter in a field triggers the button.
    shell.setDefaultButton(button);
    shell.pack();
  }

  public Shell getShell() {
    return shell;
  }

  public Text getField(String name) {
    return fields.get(name);
  }

  /** Shows the dialog until it is closed; true when the page's operation succeeded. */
  public boolean open() {
    shell.open();
    Display display = shell.getDisplay();
    while (!shell.isDisposed()) {
      if (!display.readAndDispatch()) {
        display.sleep();
      }
    }
    return done;
  }

  /** Runs the page's operation with the values entered, showing a wait indicator meanwhile. */
  void submit() {
    // Disabled so the operation cannot be started twice while it runs.
    button.setEnabled(false);
    error.setText("");
    // Copies the texts now because widgets may only be read on the UI thread, and the operation
    // runs on another thread.
    Map<String, String> v = new LinkedHashMap<String, String>();
    fields.forEach((k, t) -> v.put(k, t.getText()));
    DialogCloser closer = new DialogCloser(form);
    OwnerDialog.Operation op = page.isProvisioned()
        ? () -> page.activate(v.get("password0"), v.get("password1"), v.get("code"))
        : () -> page.createAccount(v.get("password0"), v.get("password1"), v.get("email"), v.get("fullName"), v.get("nickname"), v.get("referral"));
    new OwnerDialog(this, closer, op).start();
  }

  /** Shows the error in the page, the dialog's height fitted to its whole text. */
  void showError(UserError e) {
    error.setText(e.getMessage());
    // Keeps the current width and recomputes the height, so a wrapped error message fits.
    shell.setSize(shell.computeSize(shell.getClientArea().width, SWT.DEFAULT));
    shell.layout(true, true);
  }

  /** The page's operation succeeded. */
  void finish() {
    done = true;
    // Closing disposes the shell, which ends open's loop; open then returns true.
    shell.close();
  }

  public String getError() {
    return error.getText();
  }
}
