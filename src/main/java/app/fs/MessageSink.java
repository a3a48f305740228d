package app.fs;

/**
 * Registers the network test commands.
 */
public class MessageSink {

    public MessageSink(CommandRegistry registry) {
        registry.register(new TestTcpCommand(this, "testTcp"));
    }

}
