package com.lanladex.presentation.dialog.company;

import app.fs.CompanyMembersResizeListener;
import app.fs.Messages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Table of a company's members: name and role. Its columns share the pane's width.
 */
public class CompanyMembersPane extends Composite {

  /** Share of the width each column gets, in percent. */
  static final int[] SHARES = {60, 40};

  final Table table;

  public CompanyMembersPane(Composite parent) {
    super(parent, SWT.NONE);
    setLayout(new FillLayout());
    table = new Table(this, SWT.BORDER | SWT.FULL_SELECTION);
    table.setHeaderVisible(true);
    new TableColumn(table, SWT.LEFT).setText(Messages.getString("CompanyMembersPane.name"));
    new TableColumn(table, SWT.LEFT).setText(Messages.getString("CompanyMembersPane.role"));
    addControlListener(new CompanyMembersResizeListener(this));
  }

  public void addMember(String name, String role) {
    new TableItem(table, SWT.NONE).setText(new String[] {name, role});
  }

  public Table getTable() {
    return table;
  }

  /** Gives each column its share of the pane's client width less the table's borders. */
  public static void handleResize(CompanyMembersPane pane) {
    int width = pane.getClientArea().width - 2 * pane.table.getBorderWidth();
    TableColumn[] columns = pane.table.getColumns();
    int left = width;
    for (int i = 0; i < columns.length - 1; i++) {
      columns[i].setWidth(width * SHARES[i] / 100);
      left -= columns[i].getWidth();
    }
    columns[columns.length - 1].setWidth(Math.max(left, 0));
  }
}
