/*
 * Stand-in for the config service, a server the project can't have. A small HTTP server on
 * 127.0.0.1: GET /<name> answers with the file <name> in the folder it is given, or 404 when the
 * folder has none. Each request is printed. By hand, after a build:
 *     java -cp target/classes configservice.ConfigService stubs/configservice/configs 8080
 */
package configservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ConfigService {
    /** Serves the folder on the port (0 takes a free one) and returns the running server. */
    public static HttpServer start(final File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(folder, exchange.getRequestURI().getPath().substring(1));
                // Only files right in the folder are served.
                byte[] body = file.isFile() && folder.equals(file.getParentFile()) ? Files.readAllBytes(file.toPath()) : null;
                System.out.println("ConfigService " + exchange.getRequestURI() + " " + (body != null ? 200 : 404));
                exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
                if (body != null) {
                    exchange.getResponseBody().write(body);
                }
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
    }
}
