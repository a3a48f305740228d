package com.lanladex.presentation.dialog.dialog;

import app.fs.ComponentSetupDialog;
import app.fs.FooterStyle;
import com.lanladex.presentation.dialog.FooterPane;

import org.eclipse.swt.widgets.Shell;

/**
 * Footer of the ComponentSetupDialog: its primary button closes the dialog once installing ended.
 */
public class ComponentsSetupFooter extends FooterPane {

  private final ComponentSetupDialog dialog;

  public ComponentsSetupFooter(ComponentSetupDialog dialog, Shell parent, FooterStyle style) {
    super(parent, style);
    this.dialog = dialog;
  }

  @Override
  protected void onPrimary() {
    dialog.closeDialog();
  }
}
