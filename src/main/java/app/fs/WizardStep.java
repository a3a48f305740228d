package app.fs;

/**
 * One step of a multi-step flow such as RecoveryFlow.
 */
public abstract class WizardStep {

  public abstract boolean isBackEnabled();

  public abstract boolean isForwardEnabled();

  /** Puts this step's texts into the flow's header. */
  public abstract void updateHeader(PageHeader header);
}
