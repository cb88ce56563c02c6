/*
 * Checks Upload, Download and Update against two AppServer processes on free local ports, one
 * answering version 34 and one 33. The JVM's http.proxyHost and http.proxyPort point at one of
 * them, so each request the app makes reaches that process whatever address it names. The
 * processes live for the whole class, while each test starts a fresh app through openList.
 * Synchronizing always goes through the process answering 34, which keeps each recipient's upload
 * in memory between calls.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.ImageItem;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * Upload, Download and Update against stubs/AppServer.java, reached as the app's own addresses
 * through the JVM's HTTP proxy setting.
 */
public class ServerTest extends MidletDriver {

    /**
     * The two AppServer processes, started before the first test and destroyed after the last.
     */
    static Process newest, current;

    static int newestPort, currentPort;

    /**
     * Binds port 0 so the system picks a free port, then closes the socket so the process can take
     * that port.
     */
    static int freePort() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }

    /**
     * Runs AppServer.java with the running JVM's java launcher, passing the port and the version
     * to answer, then tries to connect every 100 ms, up to 300 times or about 30 seconds, until
     * the port accepts.
     */
    static Process stub(int port, String version) throws Exception {
        Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/AppServer.java", String.valueOf(port), version).inheritIO().start();
        for (int i = 0; i < 300; i++) {
            try {
                new Socket("127.0.0.1", port).close();
                return process;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        throw new AssertionError("the stub did not start");
    }

    /**
     * The tests rely on the app's HTTP requests following these properties, so changing the port
     * moves every later request to another process.
     */
    static void proxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    @BeforeClass
    public static void startStubs() throws Exception {
        newestPort = freePort();
        newest = stub(newestPort, "34");
        currentPort = freePort();
        current = stub(currentPort, "33");
    }

    @AfterClass
    public static void stopStubs() {
        newest.destroy();
        current.destroy();
    }

    /**
     * Opens Synchronize..., selects the option, expects the progress screen at once, then waits
     * for the result alert.
     */
    static ScreenController.AlertScreen synchronize(String option) throws Exception {
        proxy(newestPort);
        command("Synchronize...");
        assertTrue(select(option) instanceof ProgressScreen);
        return await(ScreenController.AlertScreen.class);
    }

    /**
     * Gives Update without waiting for a screen change, then returns the alert's title and texts
     * joined as "title: text".
     */
    static String update() throws Exception {
        act("Update");
        return text(await(ScreenController.AlertScreen.class));
    }

    @Test
    public void uploadShowsTheServersAnswer() throws Exception {
        openList("0000");
        ScreenController.AlertScreen result = synchronize("Upload");
        // The AppServer's upload answer begins with "Dazio: ", and the app shows it after the
        // Results title.
        assertTrue(text(result), text(result).startsWith("Results: Dazio: "));
        assertTrue(result.get(0) instanceof ImageItem);
    }

    @Test
    public void downloadReplacesTheDataSetAndAsksForItsPassword() throws Exception {
        openList("0000");
        EntryListTest.add("Bank", "me", "b1");
        synchronize("Upload");
        command("Done");
        pick("Bank");
        command("Delete");
        // Download brings back the uploaded set that still has Bank, replaces the local one where
        // Bank was deleted, and then asks for the password again.
        assertEquals("New data: Data have been replaced", text(synchronize("Download")));
        command("Done");
        keys("0000#");
        await(EntryListMenu.class);
        assertEquals(Arrays.asList("Bank"), titles());
    }

    @Test
    public void aDownloadOutlastsExitBeforeTheNextLogin() throws Exception {
        openList("0000");
        EntryListTest.add("Bank", "me", "b1");
        synchronize("Upload");
        command("Done");
        EntryListTest.add("Mail", "me", "m1");
        // Exit saves the downloaded set, not the one with Mail added after the upload, even though
        // no login followed the download.
        synchronize("Download");
        command("Done");
        act("Exit");
        DataManager saved = new DataManager();
        assertTrue(saved.unlock("0000"));
        assertTrue(saved.entries.containsKey("Bank"));
        assertFalse(saved.entries.containsKey("Mail"));
    }

    @Test
    public void downloadWithNothingStoredFails() throws Exception {
        openList("0000");
        // Record 2 is sent as the recipient, and one with nothing uploaded gets the no-data
        // answer, which the app shows as a failure.
        Dazio.store.writeRecord(2, "nobody@example.org");
        assertEquals("Download: Download failed", text(synchronize("Download")));
    }

    @Test
    public void updateSaysWhetherANewerVersionThan33IsOut() throws Exception {
        openList("0000");
        proxy(newestPort);
        // The app treats 34 as newer and 33 as up to date.
        assertTrue(update().startsWith("Update: New version"));
        command("Done");
        proxy(currentPort);
        assertEquals("Update: Your DazioAES is already up to date", update());
        command("Done");
        // A response length of 0 makes HttpServer send a chunked body with no length, and the app
        // must still read 34 from it.
        HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        chunked.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("34".getBytes());
            exchange.close();
        });
        chunked.start();
        proxy(chunked.getAddress().getPort());
        assertTrue(update().startsWith("Update: New version"));
        chunked.stop(0);
    }

    @Test
    public void updateWithNoServerSaysSo() throws Exception {
        openList("0000");
        // A freshly freed port has nothing listening, so the request through the proxy fails.
        proxy(freePort());
        assertEquals("Error: Error getting latest version", update());
    }
}
