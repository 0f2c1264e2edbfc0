package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the ID-card server (AppConfig2.nfiApiUrl), on 127.0.0.1. It keeps a record of issued cards and
 * answers the calls of the ID result screen: POST /idcard/authenticity/confirm/priority?idCardDistinctionCode=..
 * → for ID cards "01" and driving licences "02", {"priority": "2"} (check by the issuing authority's record) when
 * its record holds cards of that kind, else "1" (check by the face on the card); "0" for other cards; POST
 * /scraping/registrationcard and /scraping/driverslicense (JSON) → {"valid": "true"|"false"}, a card of that name
 * whose issue date (ID card) or licence region and year (licence) match; POST
 * /idcard/image/upload/file (multipart imageFile + uploadInfo) → {"imageIndexNo": n}, 400 without an image.
 * Encrypted fields are kept as received: the stand-in holds no key for them.
 */
public class IdServer {
    private final HttpServer server;
    /** Name to {issue date, licence number}. */
    private final Map<String, String[]> cards = new ConcurrentHashMap<>();
    /** Every upload received: its uploadInfo text. */
    public final List<String> uploads = new CopyOnWriteArrayList<>();

    public IdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void addCard(String name, String issueDate, String licenseNo) {
        cards.put(name, new String[]{issueDate, licenseNo == null ? "" : licenseNo});
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        int status = 200;
        JSONObject answer = new JSONObject();
        try {
            if (path.endsWith("/idcard/authenticity/confirm/priority")) {
                boolean licence = query.contains("idCardDistinctionCode=02");
                boolean recorded = cards.values().stream().anyMatch(card -> card[1].isEmpty() != licence);
                String priority = recorded ? "2" : "1";
                if (!licence && !query.contains("idCardDistinctionCode=01")) {
                    priority = "0";
                }
                answer.put("responseCode", "0000").put("priority", priority);
            } else if (path.endsWith("/scraping/registrationcard") || path.endsWith("/scraping/driverslicense")) {
                JSONObject in = new JSONObject(new String(body, StandardCharsets.UTF_8));
                String[] card = cards.get(in.optString("idCardName"));
                boolean valid = card != null && (path.endsWith("registrationcard")
                        ? card[0].equals(in.optString("idCardIssuedDate"))
                        : card[1].startsWith(in.optString("regionCode") + in.optString("year")));
                answer.put("valid", String.valueOf(valid));
            } else if (path.endsWith("/idcard/image/upload/file")) {
                String text = new String(body, StandardCharsets.ISO_8859_1);
                int image = text.indexOf("name=\"imageFile\"");
                int info = text.indexOf("name=\"uploadInfo\"");
                int imageStart = text.indexOf("\r\n\r\n", image) + 4;
                if (image < 0 || info < 0 || text.indexOf("\r\n--", imageStart) <= imageStart) {
                    status = 400;
                } else {
                    int infoStart = text.indexOf("\r\n\r\n", info) + 4;
                    uploads.add(new String(text.substring(infoStart, text.indexOf("\r\n--", infoStart))
                            .getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                    answer.put("imageIndexNo", String.valueOf(uploads.size()));
                }
            } else {
                status = 404;
            }
        } catch (Exception e) {
            status = 400;
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
