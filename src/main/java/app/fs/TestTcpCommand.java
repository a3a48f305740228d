/*
 * A diagnostic API command that opens a blocking TCP connection to the host and port given as its
 * first two arguments. It closes the connection at once and reports success. An IOException while
 * connecting or closing is wrapped in a CommandExecutionException.
 */
package app.fs;

import com.lanladex.api.ApiMessage;
import com.lanladex.api.CommandExecutionException;

import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;

class TestTcpCommand extends ApiCommand {

    final MessageSink owner;

    TestTcpCommand(MessageSink owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    protected ApiMessage execute(CommandArguments command, PrintStream out) throws CommandExecutionException {
        try {
            String host = command.getString(0);
            int port = command.getInt(1);
            InetSocketAddress address = new InetSocketAddress(host, port);
            SocketChannel channel = SocketChannel.open();
            try {
                // In blocking mode, connect returns only once the connection is established or has
                // failed.
                channel.configureBlocking(true);
                channel.connect(address);
            } finally {
                // Closing in finally releases the channel even when connect throws.
                channel.close();
            }
            return new ApiMessage("Successfully connected and disconnected to " + address);
        } catch (IOException e) {
            throw new CommandExecutionException(e);
        }
    }

    @Override
    public String getUsage() {
        return "testTcp address port.";
    }

    @Override
    public String getDescription() {
        return "Opens a TCP connection to the specified destination and closes it again for testing purposes.";
    }

}
