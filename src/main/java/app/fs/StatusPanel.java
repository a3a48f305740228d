package app.fs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;

/**
 * Lists StatusService's items for a view: an icon and a text whose links go to the item.
 */
public class StatusPanel extends Composite {

  private final ContentView view;

  public StatusPanel(Composite parent, ContentView view) {
    super(parent, SWT.NONE);
    this.view = view;
    setLayout(new GridLayout(2, false));
  }

  /** Shows the items StatusService has now. */
  public void refresh() {
    if (isDisposed()) {
      return;
    }
    for (Control c : getChildren()) {
      c.dispose();
    }
    for (StatusItem item : StatusService.getInstance().getStatusItems(view)) {
      Label icon = new Label(this, SWT.NONE);
      Image image = item.getSmallIcon().createImage(getDisplay());
      icon.setImage(image);
      icon.addListener(SWT.Dispose, e -> image.dispose());
      icon.setLayoutData(new GridData(SWT.CENTER, SWT.TOP, false, false));
      Link link = new Link(this, SWT.NONE);
      // SWT's Link reads only the href of a tag
      link.setText(item.getText().replaceAll(" class=\"\\w+\"", ""));
      link.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
      link.addListener(SWT.Selection, e -> item.onLinkActivated(e.text));
    }
    getParent().layout(true, true);
  }
}
