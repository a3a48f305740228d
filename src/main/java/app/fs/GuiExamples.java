/*
 * Opens chosen UI screens on one hidden parent shell and runs the SWT event loop until every
 * screen is closed. Each argument names a screen for open to build. An unknown name throws
 * IllegalArgumentException, which ends main.
 */
package app.fs;

import com.lanladex.presentation.dialog.company.CompanyMembersPane;

import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens the screens the main window does not lead to: `GuiExamples [setup|recovery|members|memory|connection]...`
 * (all without arguments). Members are those of the account remembered for auto login.
 */
public final class GuiExamples {

  private GuiExamples() {
  }

  public static void main(String[] args) throws Exception {
    Display display = Display.getDefault();
    Shell parent = new Shell(display);
    // With no arguments, all five screens open in this order.
    for (String screen : args.length == 0 ? new String[] {"setup", "recovery", "members", "memory", "connection"} : args) {
      open(parent, screen);
    }
    // Display.getShells includes the hidden parent, so more than one means another top-level shell
    // is still open; parent.getShells counts dialogs owned by the parent. The loop ends once both
    // are gone.
    while (display.getShells().length > 1 || parent.getShells().length > 0) {
      if (!display.readAndDispatch()) {
        display.sleep();
      }
    }
    display.dispose();
  }

  static Shell open(Shell parent, String screen) throws Exception {
    switch(screen) {
      case "setup": {
        Components info = new Components();
        // The setup dialog gets the steps as Runnables; each step reports a failure by throwing
        // IllegalStateException.
        List<Runnable> components = Arrays.asList(info::installLauncher, info::checkFuse);
        ComponentSetupDialog d = new ComponentSetupDialog(parent, new SetupModel("Setup", "Installs the client's launcher and checks for FUSE.",
            new IconResource("dialog/setup.png"), components));
        d.open();
        return d.getShell();
      }
      case "recovery": {
        RecoveryFlow flow = new RecoveryFlow(parent);
        return flow.show(new PasswordRecoveryPage(flow, System.getProperty("user.name")));
      }
      case "members": {
        Shell s = new Shell(parent);
        s.setText("Company members");
        s.setLayout(new FillLayout());
        CompanyMembersPane pane = new CompanyMembersPane(s);
        Session session = new Session();
        // When auto login fails, the pane stays empty.
        if (session.autoLogin()) {
          StorageService.Account a = session.getClient().getFilesystem().getAccount();
          // The logged-in account is listed first as Administrator, followed by each friend as
          // Member.
          pane.addMember(a.displayName() + " (" + a.name() + ")", "Administrator");
          for (String friend : a.friends()) {
            pane.addMember(friend, "Member");
          }
        }
        s.setSize(420, 240);
        s.open();
        return s;
      }
      case "memory":
        return new MemoryUsage().open(parent);
      case "connection":
        // Shows the connection to the first mirror URL.
        return new ConnectionInfoPanel(new NetworkConnection(Mirrors.URLS.get(0)), new TrafficLimits()).open(parent);
      default:
        throw new IllegalArgumentException("no screen " + screen);
    }
  }

  /** The setup dialog's components: the launcher files in the base path, the FUSE check. */
  private static final class Components {

    void installLauncher() {
      try {
        new LinuxClientLauncher().resolveExecutable(new LinuxApplicationInfo(), true);
      }
      catch(java.io.IOException e) {
        // Wrapped unchecked because a Runnable cannot throw IOException.
        throw new IllegalStateException(e);
      }
    }

    void checkFuse() {
      if (!FuseSelfTest.isFuseInstalled()) {
        throw new IllegalStateException("FUSE is not installed");
      }
    }
  }
}
