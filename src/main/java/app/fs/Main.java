package app.fs;

import com.lanladex.loader2.service.IApplicationInfo;

import org.slf4j.LoggerFactory;

/**
 * The start. Without arguments it opens the main window; with -nogui it runs the command given
 * after it, or reads typed commands until exit. Both mount the drive for as long as they run.
 */
public final class Main {

    public static void main(String[] args) throws Exception {
        LinuxPlatform platform = new LinuxPlatform();
        AppConfig.init(platform);
        IApplicationInfo info = new LinuxApplicationInfo();
        Session session = new Session();
        AppContext.init(info, session);
        ServiceLocator.getInstance().setRunning(true);
        StatusService.initialize();
        FuseFileSystemApi drive = platform.createStorage(new CacheManager(), info);
        try {
            drive.start(null);
        } catch (FuseLoadException e) {
            LoggerFactory.getLogger(Main.class).warn("The drive is not mounted", e);
        }
        session.autoLogin();
        try {
            if (args.length > 0 && args[0].equals("-nogui")) {
                CommandRegistry registry = new CommandRegistry();
                new CommandSet(registry, session);
                new CommandContext(registry, session);
                new MessageSink(registry);
                if (args.length > 1) {
                    String[] words = new String[args.length - 1];
                    System.arraycopy(args, 1, words, 0, words.length);
                    registry.run(words, System.out);
                } else {
                    registry.prompt(System.in, System.out);
                }
            } else {
                Application.run(session);
            }
        } finally {
            ServiceLocator.getInstance().setRunning(false);
            drive.stop();
        }
        System.exit(0);
    }
}
