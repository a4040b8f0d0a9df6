// Stand-in for the push servers (not had here), on this machine: the master-host list, the
// exchange of a host auth token for a push token, and the topic subscriptions of push tokens.
package ru.rustore.push.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.vk.store.push.PushHostService;

public class PushServer {
    private final HttpServer server;
    private volatile List<String> masterHosts;
    private final Set<String> subscriptions = new HashSet<>();
    private final AtomicInteger exchanges = new AtomicInteger();
    private final AtomicInteger unavailable = new AtomicInteger();

    /** Serves on 127.0.0.1; the first of masterHosts is the arbiter. */
    public PushServer(List<String> masterHosts) throws IOException {
        this.masterHosts = masterHosts;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/master-hosts", this::masterHosts);
        server.createContext("/v1/token/exchange", this::exchange);
        server.createContext("/v1/token", exchange -> send(exchange, 200, "{}"));
        server.createContext("/v1/topics/", this::topic);
        server.start();
    }

    /** host:port, for a HostInfoProvider. */
    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** The apps that the master-host list names from now on. */
    public void setMasterHosts(List<String> masterHosts) {
        this.masterHosts = masterHosts;
    }

    /** The token exchanges asked for so far, served or not. */
    public int exchanges() {
        return exchanges.get();
    }

    /** The next count exchanges answer 503, as an overloaded server does. */
    public void unavailableFor(int count) {
        unavailable.set(count);
    }

    public void stop() {
        server.stop(0);
    }

    /** The push token that an auth token exchanges for: "push-" and the SHA-256 of the auth token. */
    public static String pushToken(String authToken) {
        return "push-" + PushHostService.sha256(authToken);
    }

    private void masterHosts(HttpExchange exchange) throws IOException {
        StringBuilder hosts = new StringBuilder("[");
        for (int i = 0; i < masterHosts.size(); i++) {
            hosts.append(i == 0 ? "" : ",").append("{\"packageName\":\"").append(masterHosts.get(i))
                    .append("\",\"pubKey\":\"\",\"isArbiter\":").append(i == 0).append('}');
        }
        send(exchange, 200, hosts.append(']').toString());
    }

    private void exchange(HttpExchange exchange) throws IOException {
        exchanges.incrementAndGet();
        if (unavailable.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
            send(exchange, 503, "Service Unavailable");
            return;
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String authToken = authorization == null ? "" : authorization.replaceFirst("^Bearer ", "");
        if (!authToken.matches("auth-[0-9a-f]{64}")) {
            send(exchange, 401, "{\"code\":401,\"message\":\"Auth token is not valid\",\"status\":\"UNAUTHORIZED\"}");
            return;
        }
        send(exchange, 200, "{\"push_token\":\"" + pushToken(authToken) + "\"}");
    }

    private static final Pattern TOPIC = Pattern.compile("/v1/topics/([^/]+)/(subscribe|unsubscribe)");
    private static final Pattern TOKEN = Pattern.compile("\"push_token\"\\s*:\\s*\"([^\"]+)\"");

    private void topic(HttpExchange exchange) throws IOException {
        Matcher path = TOPIC.matcher(exchange.getRequestURI().getPath());
        Matcher token = TOKEN.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (!path.matches() || !token.find()) {
            send(exchange, 400, "{\"code\":400,\"message\":\"Bad topic request\",\"status\":\"BAD_REQUEST\"}");
            return;
        }
        String subscription = token.group(1) + "\n" + path.group(1);
        boolean known = true;
        synchronized (subscriptions) {
            if (path.group(2).equals("subscribe")) {
                subscriptions.add(subscription);
            } else {
                known = subscriptions.remove(subscription);
            }
        }
        send(exchange, known ? 200 : 404, known ? "{}"
                : "{\"code\":404,\"message\":\"Not subscribed to " + path.group(1) + "\",\"status\":\"NOT_FOUND\"}");
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        exchange.getRequestBody().readAllBytes();
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
