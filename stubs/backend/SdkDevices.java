// Stands in for the camera SDK's device path of the platform backend (DeviceInfoQuery:
// GET v2/device/info?uuid=..., header Authorization = the platform token the app backend issued):
// answers {"code", "message", "data"} with the device's connection record.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

/** Devices by uuid, each with its p2p id and device password (a PPCS camera). */
public class SdkDevices {
    private final Map<String, String> records = new ConcurrentHashMap<>();
    private Predicate<String> tokens = token -> false;

    /** Serves the path on the backend's server; tokens tells whether a platform token was issued. */
    void attach(HttpServer server, Predicate<String> tokens) {
        this.tokens = tokens;
        server.createContext("/v2/device/info", this::info);
    }

    public void add(String uuid, String p2pId, String password) {
        records.put(uuid, "{\"id\":" + (records.size() + 1) + ",\"uuid\":\"" + uuid + "\",\"name\":\"" + uuid
                + "\",\"p2pId\":\"" + p2pId + "\",\"password\":\"" + password
                + "\",\"attributes\":\"ppcs\",\"isOnline\":1}");
    }

    private void info(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        String query = exchange.getRequestURI().getRawQuery();
        String uuid = query == null || !query.startsWith("uuid=") ? ""
                : URLDecoder.decode(query.substring(5), StandardCharsets.UTF_8);
        String reply;
        if (token == null || !tokens.test(token)) {
            reply = "{\"code\":401,\"message\":\"unknown token\"}";
        } else if (!records.containsKey(uuid)) {
            reply = "{\"code\":404,\"message\":\"no such device\"}";
        } else {
            reply = "{\"code\":0,\"message\":\"ok\",\"data\":" + records.get(uuid) + "}";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
