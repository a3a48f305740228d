/*
 * SWT control listener that hands every resize to the static resize handler of CompanyMembersPane,
 * passing the pane it was built with.
 */
package app.fs;

import com.lanladex.presentation.dialog.company.CompanyMembersPane;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

/**
 * Resize listener for the company members pane.
 */
public class CompanyMembersResizeListener extends ControlAdapter {
	final CompanyMembersPane pane;

	public CompanyMembersResizeListener(CompanyMembersPane pane) {
		this.pane = pane;
	}

	@Override
	public void controlResized(ControlEvent e) {
		CompanyMembersPane.handleResize(pane);
	}
}
