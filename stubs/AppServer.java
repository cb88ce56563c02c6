/*
 * Stand-in for the app's HTTP server, which can't be had: a small working replacement, written
 * from DataManager's calls, for local runs and tests. It listens on 127.0.0.1 and keeps the data
 * uploaded for each recipient in memory.
 *
 *   java stubs/AppServer.java PORT VERSION
 *
 * POST /dazio/upload.asp    recipient=<e-mail>&data=<hex>    keeps the data, answers "Dazio ..."
 * POST /dazio/download.asp  recipient=<e-mail>               answers "Dazio" + the data kept
 * GET  /DazioAES/version                                      answers VERSION
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class AppServer {

    private static final Map<String, String> stored = new HashMap<String, String>();

    public static void main(String[] args) throws IOException {
        final String version = args[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/dazio/upload.asp", exchange -> {
            Map<String, String> form = readForm(exchange);
            String recipient = form.get("recipient");
            String data = form.get("data");
            synchronized (stored) {
                stored.put(recipient, data);
            }
            answer(exchange, "Dazio: " + data.length() + " characters stored for " + recipient);
        });
        server.createContext("/dazio/download.asp", exchange -> {
            String recipient = readForm(exchange).get("recipient");
            String data;
            synchronized (stored) {
                data = stored.get(recipient);
            }
            if (data == null) {
                answer(exchange, "No data stored for " + recipient);
            } else {
                answer(exchange, "Dazio" + data);
            }
        });
        server.createContext("/DazioAES/version", exchange -> answer(exchange, version));
        server.start();
        System.out.println("AppServer listening on 127.0.0.1:" + args[0]);
    }

    /** Reads an application/x-www-form-urlencoded body. */
    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) != -1;) {
            body.write(chunk, 0, n);
        }
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.toString("ISO-8859-1").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, String text) throws IOException {
        byte[] bytes = text.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
