/*
 * Implements the version command: it prints the client version read from the package manifest and
 * returns an empty ApiMessage.
 */
package app.fs;

import com.lanladex.api.ApiMessage;

import java.io.PrintStream;

/**
 * Prints the client's version, taken from the jar manifest.
 */
class VersionCommand extends Command {

    VersionCommand(CommandSet registry) {
        super("version");
    }

    @Override
    protected ApiMessage execute(CommandArgs args, PrintStream output) {
        String version = VersionCommand.class.getPackage().getImplementationVersion();
        // getImplementationVersion returns null unless the classes come from a jar whose manifest
        // names a version, and the output then reads Version unknown.
        if (version == null) {
            version = "unknown (not run from the packaged jar)";
        }
        output.println("Version " + version);
        return new ApiMessage();
    }

    @Override
    public String getDescription() {
        return "Returns the version of the client.";
    }

}
