package app.fs;

import java.util.List;

/**
 * The work of installing a list of components, one step each.
 */
public class ComponentJob {

  private final List<? extends Runnable> components;

  public ComponentJob(List<? extends Runnable> components) {
    this.components = components;
  }

  public int getSteps() {
    return components.size();
  }
}
