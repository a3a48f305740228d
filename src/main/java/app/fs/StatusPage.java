package app.fs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * An information page: a title and content in simple markup (lines end with a br tag).
 */
public abstract class StatusPage {

  private final String title;

  protected StatusPage(String title) {
    this.title = title;
  }

  public abstract String getContent();

  /** The content as plain lines: br tags become line breaks, other tags are dropped. */
  public String getText() {
    return getContent().replaceAll("<br\\s*/?>\n?", "\n").replaceAll("<[^>]*>", "").trim();
  }

  /** Opens a window with the title and the text. */
  public Shell open(Shell parent) {
    Shell shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.RESIZE);
    shell.setText(title);
    shell.setLayout(new GridLayout(1, false));
    WidgetFactory.createLabel(shell, title).setFont(Fonts.getInstance().getHeadlineFont());
    Text text = new Text(shell, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL);
    text.setText(getText());
    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
    gd.widthHint = 420;
    gd.heightHint = 140;
    text.setLayoutData(gd);
    shell.pack();
    shell.open();
    return shell;
  }
}
