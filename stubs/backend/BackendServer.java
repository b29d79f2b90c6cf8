package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the app's backend: a small HTTP server on this machine, at the port of the app's
 * backend_url. It answers the tab request (POST /main/tabs) with the tab list it was started with,
 * and any other POST with a receipt of what it received.
 */
public final class BackendServer {
    private final HttpServer server;

    public BackendServer(String backendUrl, String tabsJson) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(backendUrl).getPort()), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            JsonObject receipt = new JsonObject();
            receipt.addProperty("path", path);
            receipt.addProperty("userId", exchange.getRequestHeaders().getFirst("userId"));
            receipt.addProperty("token", exchange.getRequestHeaders().getFirst("token"));
            receipt.addProperty("received",
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String answer = path.equals("/main/tabs") ? tabsJson : receipt.toString();
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
