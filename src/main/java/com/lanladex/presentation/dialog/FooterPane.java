/*
 * Builds a two-column footer in which an empty filler grabs the spare width and pushes the button
 * box to the right edge. Cancel is created first when the style asks for it, so it sits left of
 * the primary button. The primary button becomes the shell's default button, so Enter triggers it;
 * subclasses change the behaviour by overriding onPrimary or onCancel.
 */
package com.lanladex.presentation.dialog;

import app.fs.DialogTexts;
import app.fs.FooterStyle;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * The row of buttons at the bottom of a dialog: the primary button and, by style, Cancel.
 * Both close the dialog's shell unless a subclass does otherwise.
 */
public class FooterPane extends Composite {

  private final Button primary;

  public FooterPane(Composite parent, FooterStyle style) {
    super(parent, SWT.NONE);
    setLayout(new GridLayout(2, false));
    Composite filler = new Composite(this, SWT.NONE);
    filler.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
    Composite buttons = new Composite(this, SWT.NONE);
    // Equal-width columns give both buttons the same width; without PRIMARY_CANCEL, the primary
    // button alone takes the first column.
    buttons.setLayout(new GridLayout(2, true));
    if (style == FooterStyle.PRIMARY_CANCEL) {
      Button cancel = new Button(buttons, SWT.PUSH);
      cancel.setText(DialogTexts.cancelLabel());
      cancel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
      cancel.addListener(SWT.Selection, e -> onCancel());
    }
    primary = new Button(buttons, SWT.PUSH);
    primary.setText(DialogTexts.okLabel());
    primary.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    primary.addListener(SWT.Selection, e -> onPrimary());
    getShell().setDefaultButton(primary);
  }

  public Button getPrimaryButton() {
    return primary;
  }

  protected void onPrimary() {
    getShell().close();
  }

  protected void onCancel() {
    getShell().close();
  }
}
