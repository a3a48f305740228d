package app.fs;

/**
 * A page shown by PageDialog: header, icon and one button.
 */
public abstract class WizardPage {

  public abstract ButtonSpec getButton();

  public abstract PageHeader getHeader();

  public abstract String getTitle();

  public abstract Icon getIcon();
}
