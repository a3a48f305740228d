/*
 * Builds the file command set. The constructor keeps the session and registers twelve commands,
 * each given this context so that all of them reach the same session.
 */
package app.fs;

/**
 * Registers the file commands; they act on the files of the session kept here.
 */
public class CommandContext {

    final Session session;

    public CommandContext(CommandRegistry registry, Session session) {
        // The session is stored before the commands are made, so a command that reads it while
        // being built or registered already sees it.
        this.session = session;
        registry.register(new ListCommand(this));
        registry.register(new ExistsCommand(this));
        registry.register(new GetAttributesCommand(this));
        registry.register(new GetIdentifierCommand(this));
        registry.register(new GetPathCommand(this));
        registry.register(new CreateFolderCommand(this));
        registry.register(new CopyCommand(this));
        registry.register(new MoveCommand(this));
        registry.register(new RenameCommand(this));
        registry.register(new DeleteCommand(this));
        registry.register(new DownloadCommand(this));
        registry.register(new ChangeDateCommand(this));
    }

}
