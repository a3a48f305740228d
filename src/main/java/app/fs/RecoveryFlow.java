/*
 * Builds a password-recovery dialog once in the constructor and refills it for each step in show.
 * The step writes its texts into the shared PageHeader, whose subtitle is then copied into a
 * label, and decides which buttons are enabled. The shell is a two-column grid: title and subtitle
 * span both columns, the user label and field share a row, then the back and forward buttons.
 */
package app.fs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The password recovery wizard: a header, the step's user name and the back and forward buttons
 * the step enables. Forward ends the flow with the name entered.
 */
public class RecoveryFlow {

  private final Shell shell;

  /**
   * The title is set here only, so the shell text and headline label keep it; each step changes
   * only the subtitle.
   */
  private final PageHeader header = new PageHeader(Messages.getString("PasswordRecovery.1"), "");

  private final Label subtitle;

  private final Text user;

  private final Button back;

  private final Button forward;

  public RecoveryFlow(Shell parent) {
    shell = new Shell(parent, SWT.DIALOG_TRIM);
    shell.setText(header.getTitle());
    shell.setLayout(new GridLayout(2, false));
    Label title = WidgetFactory.createLabel(shell, header.getTitle());
    title.setFont(Fonts.getInstance().getHeadlineFont());
    ((GridData) title.getLayoutData()).horizontalSpan = 2;
    subtitle = WidgetFactory.createLabel(shell, "");
    ((GridData) subtitle.getLayoutData()).horizontalSpan = 2;
    new Label(shell, SWT.NONE).setText(Messages.getString("MainWindow.login.user"));
    user = new Text(shell, SWT.BORDER);
    // The field fills and grows horizontally; the width hint of 240 sets the size pack gives it.
    GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
    gd.widthHint = 240;
    user.setLayoutData(gd);
    back = new Button(shell, SWT.PUSH);
    back.setText(Messages.getString("RecoveryFlow.back"));
    back.addListener(SWT.Selection, e -> shell.close());
    forward = new Button(shell, SWT.PUSH);
    forward.setText(Messages.getString("RecoveryFlow.forward"));
    // Aligned to the end of a grabbing cell, which pushes forward to the right edge.
    forward.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false));
    // Like back, forward closes the shell.
    forward.addListener(SWT.Selection, e -> {
      shell.close();
    });
  }

  /** Shows the step: its header texts, user name and buttons. */
  public Shell show(PasswordRecoveryPage step) {
    // The step must fill the header before the subtitle label reads it on the next line.
    step.updateHeader(header);
    subtitle.setText(header.getSubtitle());
    // SWT text fields refuse null, so a missing name is shown as empty.
    user.setText(step.getUsername() == null ? "" : step.getUsername());
    back.setEnabled(step.isBackEnabled());
    forward.setEnabled(step.isForwardEnabled());
    // Packed after the texts change so the dialog fits the new subtitle.
    shell.pack();
    shell.open();
    return shell;
  }
}
