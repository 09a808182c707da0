/*
 * Stand-in for the push service's server that the push SDK (com.samsung.android.sdk.smp) registers
 * with; the push service is not rebuilt. It serves HTTP on 127.0.0.1 and answers the SDK's calls
 * so that its code runs: {base}/baseUrl gives its own base URL; under {base}/v3/, a client upload without an SMP id is issued a new one
 * (and a web id), one with an id keeps it, and each client upload is told the time of that client's
 * first upload (initsts); device, ack, GDPR and marketing calls are accepted.
 * Nothing is pushed. What clients send is kept in memory. The SDK reads the base URL from the
 * system property smp.server.url (README, "In-tree SDKs").
 */
package com.samsung.android.sdk.smp.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

public final class PushServer {
    /** The system property that points the push SDK at a server: its base URL, without a final "/". */
    public static final String URL_PROPERTY = "smp.server.url";

    private final HttpServer http;
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Long> firstUploads = new ConcurrentHashMap<>();

    private PushServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/v3/", this::handle);
        http.createContext("/baseUrl", this::handle);
        http.start();
    }

    public static PushServer start() throws IOException {
        return new PushServer();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** "METHOD path body" of each call received. */
    public List<String> received() {
        return new ArrayList<>(received);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        received.add(exchange.getRequestMethod() + " " + path + " " + readBody(exchange));
        JsonObject answer = new JsonObject();
        if ("/baseUrl".equals(path)) {
            answer.addProperty("baseUrl", url());
        }
        String[] parts = path.split("/");
        // v3/applications/{appId}/clients[/{smpId}] and v3/applications/{appId}/smpid/issue
        if (parts.length >= 5 && "applications".equals(parts[2])
                && ("clients".equals(parts[4]) || "smpid".equals(parts[4]))) {
            boolean hasId = "clients".equals(parts[4]) && parts.length > 5 && !parts[5].isEmpty();
            answer.addProperty("smpid", hasId ? parts[5] : UUID.randomUUID().toString());
            answer.addProperty("webid", UUID.nameUUIDFromBytes(answer.get("smpid").getAsString().getBytes(StandardCharsets.UTF_8)).toString());
            if (hasId) {
                answer.addProperty("initsts", firstUploads.computeIfAbsent(parts[5], id -> System.currentTimeMillis()));
            }
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
}
