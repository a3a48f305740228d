/*
 * Declares how a platform prepares, locates and controls the client program for an application.
 * Command and executable lookup may throw IOException, and the interface also covers running
 * state, start, stop, cache clearing and version checks.
 */
package app.fs;

import com.lanladex.loader2.service.IApplicationInfo;

import java.io.IOException;

public interface ClientLauncher {
    public boolean isEnabled();
    public void prepare(IApplicationInfo aInfo);
    public void clearCache();
    public String resolveCommand(IApplicationInfo aInfo) throws IOException;
    public String resolveExecutable(IApplicationInfo aInfo, boolean update) throws IOException;

    public boolean isRunning();

    public void start();
    public void stop();
    public void removeAll();
    public boolean isSupportedVersion(int aLanladexVersion);
}
