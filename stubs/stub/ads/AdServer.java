package stub.ads;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ad server behind ServerUtilities, which is not to be had here: a local HTTP
 * server that the JVM's http.proxyHost/http.proxyPort point at. search.php answers with the ads
 * that an inventory file (inventory.json beside this class: ads by search id) holds for the
 * query's sid, as one line {"ads":[{"text","link","impression"}, ...]}, or {"error":...} when it
 * holds none; impression.php counts the impressions.
 */
public class AdServer {
    private final HttpServer server;
    private final JSONObject inventory;
    private final AtomicInteger impressions = new AtomicInteger();

    public AdServer(int port, File inventoryFile) throws IOException, JSONException {
        inventory = new JSONObject(new String(Files.readAllBytes(inventoryFile.toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    public int getImpressionCount() {
        return impressions.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = exchange.getRequestHeaders().getFirst("Host");
        String reply;
        int status = 200;
        try {
            if (uri.getPath().endsWith("/search.php")) {
                reply = search(host, queryValue(uri, "sid"));
            } else if (uri.getPath().endsWith("/impression.php")) {
                impressions.incrementAndGet();
                reply = "ok";
            } else {
                status = 404;
                reply = "not found";
            }
        } catch (JSONException e) {
            status = 500;
            reply = e.getMessage();
        }
        byte[] bytes = (reply + "\n").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private String search(String host, String searchId) throws JSONException {
        JSONArray stock = searchId == null ? null : inventory.optJSONArray(searchId);
        if (stock == null) {
            return new JSONObject().put("error", "no ads for sid " + searchId).toString();
        }
        JSONArray ads = new JSONArray();
        for (int i = 0; i < stock.length(); i++) {
            JSONObject ad = stock.getJSONObject(i);
            ads.put(new JSONObject()
                    .put("text", ad.getString("text"))
                    .put("link", ad.getString("link"))
                    .put("impression", "http://" + host + "/impression.php?id=" + ad.getString("id")));
        }
        return new JSONObject().put("ads", ads).toString();
    }

    private static String queryValue(URI uri, String name) {
        String query = uri.getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return null;
    }
}
