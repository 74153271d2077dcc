// Stand-in for the ad exchange server that NetworkRequest asks (an ad service, not rebuilt here).
// Run from the project's root: java stubs/AdServer.java [port]   (default 8089, bound to 127.0.0.1)
// A POST answers with the feed in ads.json beside this file, its {host} links pointing here; a GET
// serves the placeholder images beside it, so the feed's logo and banner links load.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class AdServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path dir = Path.of("stubs");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring(1);
            if ("POST".equals(exchange.getRequestMethod())) {
                exchange.getRequestBody().readAllBytes();
                String feed = Files.readString(dir.resolve("ads.json")).replace("{host}", "127.0.0.1:" + port);
                send(exchange, 200, "application/json", feed.getBytes(StandardCharsets.UTF_8));
            } else if (name.matches("[a-z]+\\.png") && Files.isRegularFile(dir.resolve(name))) {
                send(exchange, 200, "image/png", Files.readAllBytes(dir.resolve(name)));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        System.out.println("Ad server stand-in on http://127.0.0.1:" + port + "/api_v2.php");
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
