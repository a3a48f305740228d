package app.fs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ProgressBar;

/**
 * The wait indicator a page shows while its operation runs; close removes it.
 */
class DialogCloser {

  private final ProgressBar bar;

  DialogCloser(Composite parent) {
    bar = new ProgressBar(parent, SWT.INDETERMINATE);
    bar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
    parent.layout(true, true);
  }

  void close() {
    Composite parent = bar.getParent();
    bar.dispose();
    parent.layout(true, true);
  }
}
