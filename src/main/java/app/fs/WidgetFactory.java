/*
 * Static helpers, each creating one SWT Label in the parent, giving it GridData to suit its role
 * and returning it for further setup.
 */
package app.fs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Labels laid out in a GridLayout.
 */
public final class WidgetFactory {

  private WidgetFactory() {
  }

  public static Label createImageLabel(Composite parent, Image image) {
    Label l = new Label(parent, SWT.NONE);
    l.setImage(image);
    // Centred horizontally and top-aligned without grabbing space, so an icon keeps its image's
    // size beside text.
    l.setLayoutData(new GridData(SWT.CENTER, SWT.TOP, false, false));
    return l;
  }

  public static Label createLabel(Composite parent, String text) {
    Label l = new Label(parent, SWT.NONE);
    l.setText(text);
    // Fills and grabs horizontal space, centred vertically in its row.
    l.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    return l;
  }

  /** The label wraps at the width its GridData's widthHint gives. */
  public static Label createWrappingLabel(Composite parent, String text) {
    Label l = new Label(parent, SWT.WRAP);
    l.setText(text);
    l.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
    return l;
  }

  public static Label createSeparator(Composite parent, boolean vertical) {
    Label l = new Label(parent, SWT.SEPARATOR | (vertical ? SWT.VERTICAL : SWT.HORIZONTAL));
    // A vertical separator fills and grabs the height; a horizontal one fills and grabs the width.
    l.setLayoutData(vertical ? new GridData(SWT.CENTER, SWT.FILL, false, true) : new GridData(SWT.FILL, SWT.CENTER, true, false));
    return l;
  }
}
