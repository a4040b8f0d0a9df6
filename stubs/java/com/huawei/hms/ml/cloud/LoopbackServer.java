// Part of the stand-ins for the ML kit's cloud services: an HTTP server on this machine's loopback
// address, on a free port, that hands every request to its subclass.
package com.huawei.hms.ml.cloud;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

abstract class LoopbackServer implements Closeable {
    protected final Gson gson = new Gson();
    private HttpServer server;

    /** Starts serving; called by the subclass once it is ready. */
    protected void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        server.stop(0);
    }

    protected abstract void answer(HttpExchange exchange) throws IOException;

    protected static void send(HttpExchange exchange, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
