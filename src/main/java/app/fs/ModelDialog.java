/*
 * Builds and opens an SWT dialog from a DialogModel, using a borderless single-column grid: a
 * content area on top and a footer pane below. Subclasses build the content area in createContent
 * and then fill it in fillContent. The shell exists only after open has run, so start, stop,
 * closeDialog and getDisplay need open first; isDisposed also accepts a shell that was never
 * created. A close event on the shell runs stop, which hides the shell.
 */
package app.fs;

import com.lanladex.presentation.dialog.FooterPane;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A dialog that shows a DialogModel above a footer of buttons. Closing it stops it.
 */
public abstract class ModelDialog {

  private static final Logger log = LoggerFactory.getLogger(ModelDialog.class);

  private final Shell parent;

  private final DialogModel model;

  private Shell shell;

  private FooterPane footer;

  protected ModelDialog(Shell parent, DialogModel model) {
    this.parent = parent;
    this.model = model;
  }

  /** Builds the dialog and starts it; the caller runs the event loop. */
  public void open() throws InterruptedException, NavigationException, OperationException {
    // getStyle lets subclasses change the trim and modality; by default the dialog has trim and is
    // modal to its parent.
    shell = new Shell(parent, getStyle());
    shell.setText(model.getTitle());
    GridLayout layout = new GridLayout(1, false);
    // Zero margins let the content and the footer reach the shell's edges.
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    shell.setLayout(layout);
    Composite content = new Composite(shell, SWT.NONE);
    content.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    // createContent runs before fillContent, and both get the same composite, so filling can rely
    // on widgets that were already built.
    createContent(content, model);
    fillContent(content);
    footer = createFooter(shell, FooterStyle.PRIMARY_CANCEL);
    // The listener cannot throw checked exceptions, so a failing stop is logged instead.
    shell.addListener(SWT.Close, e -> {
      try {
        stop();
      }
      catch(OperationException ex) {
        log.error("could not stop dialog", ex);
      }
    });
    // Sizes the shell to its content and footer before it is shown.
    shell.pack();
    start();
  }

  protected abstract void createContent(Composite composite, DialogModel model);

  protected abstract void fillContent(Composite composite);

  protected FooterPane createFooter(Shell parent, FooterStyle style) {
    return new FooterPane(parent, style);
  }

  /** Shows the dialog. */
  public void start() throws InterruptedException, NavigationException, OperationException {
    shell.open();
  }

  /** Hides the dialog; it is closed by closeDialog. */
  public void stop() throws OperationException {
    // Calling setVisible on a disposed shell would throw, so stop does nothing once the shell is
    // gone.
    if (!shell.isDisposed()) {
      shell.setVisible(false);
    }
  }

  public void closeDialog() {
    shell.close();
  }

  public FooterPane getFooter() {
    return footer;
  }

  public DialogModel getModel() {
    return model;
  }

  public Shell getShell() {
    return shell;
  }

  public Display getDisplay() {
    return shell.getDisplay();
  }

  public boolean isDisposed() {
    // Also true before open has created the shell.
    return shell == null || shell.isDisposed();
  }

  protected int getStyle() {
    return SWT.DIALOG_TRIM | SWT.PRIMARY_MODAL;
  }
}
