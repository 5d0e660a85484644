// Stand-in for the app's update server (an outside host, reached through the update_server_url
// setting), written for this project from the app's Retrofit calls.
package pl.miberen.standins;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Serves one folder over HTTP on the loopback interface: {@code GET <base>/getVersions} answers with
 * the folder's versions.json (the list the app rolls out from, newest first), and any other
 * {@code GET <base>/<name>} with that file (the APKs the list points at). Missing files are 404s.
 */
public final class UpdateServer implements AutoCloseable {
    private static final String BASE = "/prd/";
    private final HttpServer server;

    public UpdateServer(File folder) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(BASE, exchange -> {
            String name = exchange.getRequestURI().getPath().substring(BASE.length());
            File file = new File(folder, "getVersions".equals(name) ? "versions.json" : name);
            if (name.contains("/") || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.getResponseHeaders().set("Content-Type",
                        name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    /** The value for the update_server_url setting. */
    public String getUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + BASE;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
