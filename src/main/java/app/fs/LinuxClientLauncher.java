package app.fs;

import com.lanladex.loader2.service.IApplicationInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InterruptedIOException;

/**
 * Installs the loader jar and start scripts into the base path. start, stop and isRunning do
 * nothing, and isEnabled is false.
 */
public class LinuxClientLauncher implements ClientLauncher {

    /**
     * Returned as is when the "package" property is set. No files are extracted or patched then.
     */
    private static String lanladexPath = "/usr/bin/lanladex";

    @Override
    public void clearCache() {
    }

    @Override
    public void prepare(IApplicationInfo aInfo) {
        // Nothing to do here
    }

    @Override
    public String resolveCommand(IApplicationInfo aInfo) throws IOException {
        return resolveExecutable(aInfo, false);
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public void start() {
        // not implemented
    }

    @Override
    public void stop() {
        // not implemented
    }

    @Override
    public void removeAll() {
        // nothing to do
    }

    @Override
    public String resolveExecutable(IApplicationInfo aInfo, boolean aForceOverwrite) throws IOException {
        // path pointing to packaged version?
        if (aInfo.getProperty("package") != null) {
            return lanladexPath;
        }
        File jf = new File(aInfo.getBasePath(), "loader3.jar");
        // Extracts the jar when it is missing, or when aForceOverwrite is set and its length
        // differs from the byte count here. resolveCommand passes false, so through it only a
        // missing jar is extracted.
        if (!jf.exists() || (jf.length() != 332495 && aForceOverwrite)) {
            try {
                ResourceUtil.extract("loader3.renamed", jf);
            } catch (IOException e) {
                // If the file could not be written but it exists, keep using it
                if (!jf.exists())
                    throw e;
            }
        }
        File watScript = new File(aInfo.getBasePath(), "lanladex");
        if (!watScript.exists()) {
            // Only install the script if it doesn't yet exist
            extractScript(watScript);
            try {
                // 744 lets the owner read, write and run; others may only read. chmod runs in the
                // base path with the bare file name.
                ProcessUtil.execute(aInfo.getBasePath(), "chmod", "744",
                        watScript.getName());
            } catch (InterruptedException e) {
                // Rethrown as InterruptedIOException so the method keeps its IOException
                // signature.
                throw new InterruptedIOException();
            }
        }
        // always fix use of loader2.jar
        patchLoaderReference(watScript);
        
        File lanladexCmdScript = new File(aInfo.getBasePath(), "wualacmd");
        if (!lanladexCmdScript.exists()) {
            // Only install the short script if it doesn't yet exist
            writeWrapperScript(lanladexCmdScript);
            try {
                ProcessUtil.execute(aInfo.getBasePath(), "chmod", "744",
                        lanladexCmdScript.getName());
            } catch (InterruptedException e) {
                throw new InterruptedIOException();
            }
        }
        // Return the absolute path
        return watScript.getAbsolutePath();
    }

    /**
     * Replaces loader2.jar with loader3.jar in the script, writing through a temp file in the same
     * directory. A script that already names loader3.jar anywhere is left alone. Any exception is
     * dropped silently.
     */
    private void patchLoaderReference(File watScript) {
        if (!watScript.canWrite()) {
            // Dont patch the script if it is not writable
            return;
        }
        try {
            // Read the script; if it already references loader3.jar nothing needs to change
            boolean needPatch = true;
            try (BufferedReader reader = new BufferedReader(new FileReader(watScript))) {
                String line = null;
                while ((line = reader.readLine()) != null) {
                    if (line.contains("loader3.jar")) {
                        needPatch = false;
                        break;
                    }
                }
            }
            if (!needPatch)
                return;
            // Outdated, so replace the loader2 reference
            File tempFile = new File(watScript.getParent(), "lanladex$path.tmp");
            try (BufferedReader in = new BufferedReader(new FileReader(watScript));
                    BufferedWriter out = new BufferedWriter(new FileWriter(tempFile))) {
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.contains("loader2.jar")) {
                        line = line.replace("loader2.jar", "loader3.jar");
                    }
                    // Every line is written with "\n" whatever ending it had, so the result always
                    // ends with a newline.
                    out.write(line + "\n");
                }
            }
            // The rewritten file gets default permissions, which is why chmod 744 follows the
            // rename.
            watScript.delete();
            tempFile.renameTo(watScript);
            ProcessUtil.execute(watScript.getParentFile(), "chmod", "744",
                    watScript.getName());
        } catch (Exception ex) {
        }
    }

    /**
     * Like the jar, a failed extraction is tolerated as long as a script file exists.
     */
    private void extractScript(File watScript) throws IOException {
        // write script to disk
        try {
            ResourceUtil.extract("lanladex.sh", watScript);
        } catch (IOException e) {
            // If the file could not be written but it exists, keep using it
            if (!watScript.exists())
                throw e;
        }
    }

    /**
     * Explicit UTF-8 keeps the script bytes independent of the default charset.
     */
    private void writeWrapperScript(File lanladexCmdScript) throws IOException {
        FileOutputStream out = new FileOutputStream(lanladexCmdScript);
        try {
            ResourceUtil.write("#!/usr/bin/env bash\n".getBytes("UTF-8"), out);
            // "$@" forwards every argument with its quoting kept.
            ResourceUtil.write("./lanladex -nogui \"$@\"\n".getBytes("UTF-8"), out);
        } finally {
            out.close();
        }
    }

    @Override
    public boolean isSupportedVersion(int aLanladexVersion) {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
