// Stands in for the game's metrics server (http://www.gamestudio.example/viking/*.php, see
// metrics/Reporter): a server on 127.0.0.1 that records each request and answers 200 with no body.
// The JVM's http.proxyHost/http.proxyPort settings send the game's requests here.
package com.evvarel.game.platformer.device;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class MetricsServer {

    /** path e.g. "/viking/death.php", query as sent (still URL-encoded, null if none), body ("" for a GET). */
    public record Request(String path, String query, String body) {}

    private final List<Request> requests = new ArrayList<>();

    public MetricsServer() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (requests) {
                requests.add(new Request(uri.getPath(), uri.getRawQuery(), body));
                requests.notifyAll();
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** The requests so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Waits up to millis for at least count requests (the game sends most of them on threads of its own). */
    public List<Request> await(int count, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        synchronized (requests) {
            while (requests.size() < count && System.currentTimeMillis() < end) {
                requests.wait(Math.max(1, end - System.currentTimeMillis()));
            }
            return new ArrayList<>(requests);
        }
    }
}
