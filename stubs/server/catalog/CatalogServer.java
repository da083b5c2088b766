package catalog;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Replacement for the app catalog server, for runs and tests: answers a POST to /all_apps.php with
 * {"result": [{app_name, app_url, app_images}, ...]} built from a data file (one app a line, its
 * three fields tab-separated, as stubs/server/apps.tsv), and 404 to anything else. It listens on
 * this machine and points the JVM's proxy settings at itself, so the app's own URL reaches it.
 */
public class CatalogServer {

    public static HttpServer start(Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = new byte[0];
            int code = 404;
            if ("POST".equals(exchange.getRequestMethod()) && "/all_apps.php".equals(exchange.getRequestURI().getPath())) {
                body = catalog(data).getBytes(StandardCharsets.UTF_8);
                code = 200;
            }
            exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    static String catalog(Path data) throws IOException {
        try {
            JSONArray apps = new JSONArray();
            for (String line : Files.readAllLines(data)) {
                String[] fields = line.split("\t");
                apps.put(new JSONObject().put("app_name", fields[0]).put("app_url", fields[1]).put("app_images", fields[2]));
            }
            return new JSONObject().put("result", apps).toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
