/*
 * Shows a modal setup dialog that installs the setup model's components and reports their
 * progress. createContent builds an image column beside a text column holding a headline, a
 * wrapped message, a separator, and a step label and progress bar that start hidden. start() wraps
 * the model's components in a ProgressTask, registers the dialog as its listener, and passes the
 * task's monitor to the model's install. updateProgress() shows the bar while the task runs and
 * turns the primary button into a close button once it finishes. stop() ends the monitor and
 * cancels the model.
 */
package app.fs;

import com.lanladex.presentation.dialog.FooterPane;
import com.lanladex.presentation.dialog.dialog.ComponentsSetupFooter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

public class ComponentSetupDialog extends ModelDialog implements TaskProgressListener {

  private ProgressBar progressBar;

  private Label stepLabel;
  
  private ProgressTask<FsRequest> task;

  private Display display;

  public ComponentSetupDialog(Shell shell, SetupModel model) {
    super(shell, model);
  }

  protected void createContent(Composite composite, SetupModel model) {

    // getDisplay() is overridden to return this field, so this assignment must come before the
    // background colour call below or that call would see null.
    this.display = super.getDisplay();

    GridLayout thisLayout = new GridLayout(2, false);
    composite.setLayout(thisLayout);
    Image image = model.getImage();

    thisLayout.marginWidth = 0;
    thisLayout.marginHeight = 0;

    composite.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
    composite.setBackgroundMode(SWT.INHERIT_DEFAULT);

    WidgetFactory.createImageLabel(composite, image);
    Composite displayContent = new Composite(composite, SWT.NONE);

    GridLayout gridLayout = new GridLayout(1, false);
    gridLayout.marginWidth = 10;
    gridLayout.marginHeight = 10;
    gridLayout.horizontalSpacing = 4;
    gridLayout.verticalSpacing = 4;
    displayContent.setLayout(gridLayout);
    displayContent.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

    Label headlineLabel = WidgetFactory.createLabel(displayContent, getSetupModel().getTitle());
    headlineLabel.setFont(Fonts.getInstance().getHeadlineFont());

    // The next line sets the label's width hint to twice the image width, e.g. a 64-pixel image
    // gives 128, which bounds where the message wraps.
    Label messageContent = WidgetFactory.createWrappingLabel(displayContent, getSetupModel().getMessage());
    ((GridData) messageContent.getLayoutData()).widthHint = image.getBounds().width * 2;

    WidgetFactory.createSeparator(displayContent, false);

    this.stepLabel = WidgetFactory.createLabel(displayContent, Messages.getString("ComponentSetupDialog.Step1"));
    this.stepLabel.setVisible(false);
    this.progressBar = new ProgressBar(displayContent, SWT.HORIZONTAL);
    this.progressBar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
    this.progressBar.setVisible(false);

    // The bar runs from 0 to 100, so task progress is used directly as a percentage.
    this.progressBar.setMinimum(0);
    this.progressBar.setMaximum(100);
  }

  @Override
  protected FooterPane createFooter(Shell parent, FooterStyle styleBits) {
    FooterPane footer = new ComponentsSetupFooter(this, parent, styleBits);
    footer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
    return footer;
  }

  @Override
  public void updateProgress() {

    // Nothing happens once the dialog is disposed; a progress of 0 keeps the bar and step label
    // hidden, so they appear only with the first positive progress.
    if (!this.isDisposed() && this.task.getProgress() > 0
        && !this.task.isFinished()) {

      this.stepLabel.setVisible(true);
      this.progressBar.setVisible(true);
      this.progressBar.setSelection(this.task.getProgress());

      // The primary button stays disabled while the task runs.
      getFooter().getPrimaryButton().setEnabled(false);

    }
    else if (!this.isDisposed() && this.task.isFinished()) {

      this.progressBar.setSelection(100);
      this.progressBar.setEnabled(false);
      this.stepLabel.setForeground(getDisplay().getSystemColor(SWT.COLOR_GRAY));
      getFooter().getPrimaryButton().setText(DialogTexts.closeLabel());
      getFooter().getPrimaryButton().setEnabled(true);
    }

  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void fillContent(Composite composite) {
    // nothing to do here

  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void start() throws InterruptedException, NavigationException, OperationException {
    super.start();

    // Disabled before the task exists so it cannot be pressed while install starts.
    getFooter().getPrimaryButton().setEnabled(false);

    this.task = new ProgressTask<FsRequest>("", "", new ComponentJob(getSetupModel().getComponents()));
    this.task.addListener(this);

    // The model drives the work through this monitor; the call below then shows whatever progress
    // exists once install returns.
    getSetupModel().install(this.task.getMonitor());
    updateProgress();
  }

  @Override
  public void stop() throws OperationException {
    super.stop();
    // task is still null if stop() runs before start().
    if (this.task != null) {
      this.task.getMonitor().done();
    }
    getSetupModel().cancel();
  }

  public SetupModel getSetupModel() {
    return (SetupModel) super.getModel();
  }

  @Override
  public void closeDialog() {
    if (!getShell().isDisposed()) {
      getShell().close();
    }
  }
  
  @Override
  public Display getDisplay() {
    return this.display;
  }

  /**
   * Clears the PRIMARY_MODAL bit and sets APPLICATION_MODAL, so the dialog blocks every window of
   * the application rather than only its parent.
   */
  @Override
  protected int getStyle() {
    int style = super.getStyle();
    style = style & ~SWT.PRIMARY_MODAL;
    return style | SWT.APPLICATION_MODAL;
  }

  /**
   * The generic variant casts to SetupModel, so any other model type throws ClassCastException
   * here.
   */
  @Override
  protected void createContent(Composite composite, DialogModel model) {
    createContent(composite, (SetupModel) model);
  }

  @Override
  public DialogModel getModel() {
    return getSetupModel();
  }
}
