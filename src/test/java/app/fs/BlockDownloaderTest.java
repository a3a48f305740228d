/*
 * Tests how BlockDownloader handles mirrors, using local HttpServer instances that serve a random
 * 150000-byte content by Range. serve builds a server that answers with 206 slices, a fixed
 * status, or a 302 redirect. download puts a comma-separated mirror list into the Mirrors.SETTING
 * property and calls downloadNextBlock until three blocks are stored, then returns the file's
 * bytes. ranges records every Range header served, so a test can count the requests that reached
 * real data. stop shuts the servers down and restores the property.
 */
package app.fs;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BlockDownloaderTest {

    @TempDir
    Path dir;

    /**
     * With 65536-byte blocks this makes three blocks: 65536, 65536 and 18928 bytes.
     */
    private final byte[] content = new byte[150000];
    private final List<String> ranges = new ArrayList<String>();
    private final List<HttpServer> servers = new ArrayList<HttpServer>();
    /**
     * Read when the test instance is created, so stop can restore or clear the property
     * afterwards.
     */
    private final String oldMirrors = System.getProperty(Mirrors.SETTING);

    /** Serves content by range; "redirect" makes it answer 302 to that base URL ("" = itself). */
    private String serve(int status, String redirect) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/enccontents/", ex -> {
            if (redirect != null) {
                // An empty redirect points the server at itself, which gives a redirect loop that
                // never ends.
                String to = redirect.isEmpty() ? "http://127.0.0.1:" + ex.getLocalAddress().getPort() : redirect;
                // The Location keeps the original request path, so only the base URL changes.
                ex.getResponseHeaders().add("Location", to + ex.getRequestURI());
                ex.sendResponseHeaders(302, -1);
            } else if (status != 206) {
                ex.sendResponseHeaders(status, -1);
            } else {
                String range = ex.getRequestHeaders().getFirst("Range");
                // Handlers run on the server's thread, not the test thread.
                synchronized (ranges) {
                    ranges.add(range);
                }
                // The header has the form "bytes=a-b" and both ends are inclusive. For example,
                // bytes=131072-149999 sends 18928 bytes.
                String[] ab = range.substring(6).split("-");
                int a = Integer.parseInt(ab[0]);
                int b = Integer.parseInt(ab[1]);
                ex.sendResponseHeaders(206, b - a + 1);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(content, a, b - a + 1);
                }
            }
            ex.close();
        });
        server.start();
        servers.add(server);
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterEach
    void stop() {
        servers.forEach(s -> s.stop(0));
        if (oldMirrors == null) {
            System.clearProperty(Mirrors.SETTING);
        } else {
            System.setProperty(Mirrors.SETTING, oldMirrors);
        }
    }

    private byte[] download(String mirrors) throws Exception {
        System.setProperty(Mirrors.SETTING, mirrors);
        File target = dir.resolve("out").toFile();
        int[] stored = {0};
        // The file size and the fixed block size match the BlockStorage below, which gives three
        // blocks.
        FileSource.Info info = new FileSource.Info("id-1", content.length, new BlockSpec(BlockSpec.FIXED, 65536));
        BlockDownloader d = new BlockDownloader(new FileSource(info, new BlockStorage(target, 65536, content.length)),
                new DownloadSink() {
                    public void bytesReceived(int count, boolean fromNetwork) {
                    }

                    public void blockStored() {
                        stored[0]++;
                    }
                }, new DownloadScheduler(Long.MAX_VALUE, 65536), null);
        // Each stored block raises the counter through blockStored, so the loop ends after the
        // third block.
        while (stored[0] < 3) {
            d.downloadNextBlock();
        }
        return Files.readAllBytes(target.toPath());
    }

    @Test
    void redirectsAreFollowedAndCyclesEnd() throws Exception {
        new Random(2).nextBytes(content);
        // The first mirror only redirects to the data server. Exactly three ranges, one per block,
        // show that every block was fetched through the redirect.
        assertArrayEquals(content, download(serve(302, serve(206, null))));
        assertEquals(3, ranges.size());

        // A mirror that redirects to itself must fail with a message naming the redirect chain.
        String cycle = serve(302, "");
        Exception e = assertThrows(Exception.class, () -> download(cycle));
        assertTrue(e.getMessage().contains("redirect chain"), e.getMessage());
    }

    @Test
    void unreachableMirrorFailsOverButAnErrorResponseDoesNot() throws Exception {
        new Random(3).nextBytes(content);
        int dead;
        // The socket is closed again on leaving the try, so nothing listens on the dead port.
        try (ServerSocket s = new ServerSocket(0)) {
            dead = s.getLocalPort();
        }
        String good = serve(206, null);
        // The dead mirror comes first. The full content and three ranges show that the download
        // moved on to the good mirror.
        assertArrayEquals(content, download("http://127.0.0.1:" + dead + "," + good));
        assertEquals(3, ranges.size());

        String failing = serve(500, null);
        // An HTTP 500 from the first mirror must fail the download instead of falling back to the
        // good one.
        assertThrows(Exception.class, () -> download(failing + "," + good));
    }

}
