/*
 * Stand-in for the ad server that the ads SDK (com.samsung.android.mas) talks to; the ad service
 * is not rebuilt. It serves HTTPS on 127.0.0.1 with the certificate that the SDK trusts
 * (res/raw/rootcacertsecigo2031.pem, whose key is adserver.p12 beside this file) and answers the
 * SDK's calls so that its code runs: the ad configuration lists the placements the server was
 * started with; it has no ads, so every ad request gets "no fill" (204); events and SDK reports
 * are accepted and kept. The SDK reads its base URL from the system property mas.server.url
 * (README, "In-tree SDKs").
 */
package com.samsung.android.mas.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class AdServer {
    /** The system property that points the SDK at an ad server: its base URL, without a final "/". */
    public static final String URL_PROPERTY = "mas.server.url";

    private static final char[] PASSWORD = "adserver".toCharArray();

    private final HttpsServer https;
    private final List<String> placementIds;
    private final List<String> adRequests = Collections.synchronizedList(new ArrayList<>());
    private final List<String> reports = Collections.synchronizedList(new ArrayList<>());

    private AdServer(List<String> placementIds) throws Exception {
        this.placementIds = placementIds;
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = AdServer.class.getResourceAsStream("adserver.p12")) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/AdConfiguration", this::configuration);
        https.createContext("/AdRequest", exchange -> {
            adRequests.add(readBody(exchange));
            send(exchange, 204, null, null);
        });
        https.createContext("/AdEvent", this::report);
        https.createContext("/SdkReport", this::report);
        https.createContext("/policy", exchange -> send(exchange, 200, "text/html",
                "<html><body><p>Ads privacy policy</p></body></html>"));
        https.start();
    }

    /** Starts a server on a free port whose configuration allows these placements. */
    public static AdServer start(String... placementIds) throws Exception {
        return new AdServer(Arrays.asList(placementIds));
    }

    public String url() {
        return "https://127.0.0.1:" + https.getAddress().getPort();
    }

    public void stop() {
        https.stop(0);
    }

    /** The bodies of the ad requests received, as sent (JSON). */
    public List<String> adRequests() {
        return new ArrayList<>(adRequests);
    }

    /** The bodies of the events and SDK reports received. */
    public List<String> reports() {
        return new ArrayList<>(reports);
    }

    private void configuration(HttpExchange exchange) throws IOException {
        JsonObject config = new JsonObject();
        JsonArray ids = new JsonArray();
        placementIds.forEach(ids::add);
        config.add("placementids", ids);
        config.addProperty("policyurl", url() + "/policy");
        send(exchange, 200, "application/json", config.toString());
    }

    private void report(HttpExchange exchange) throws IOException {
        reports.add(readBody(exchange));
        send(exchange, 200, null, null);
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(code, -1);
        } else {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
