package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the SDK cloud's device-binding paths (the binding screens and module.add): devices
 * by uuid with owner, type and name, bind tokens the devices registered with, share requests.
 * The user is the SDK access token the client sends as Authorization. Replies are {"code": 0 | error, "message", "data"}.
 */
public class BindingPaths {
    /** The cloud's code for a device another user has. */
    public static final int CODE_BOUND_BY_OTHERS = 51934;

    public static class Device {
        public String uuid;
        public long id;
        public String type = "camera";
        public String owner;
        public String name;
        public final List<String> shareRequests = new ArrayList<>();
    }

    private interface Handler {
        Object answer(String user, Map<String, String> form) throws Failure;
    }

    private static class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public final Map<String, Device> devices = new LinkedHashMap<>();
    /** Bind token -> uuid of the device that registered with it. */
    public final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Handler> paths = new HashMap<>();
    private long nextId = 1;

    /** The SDK cloud's device records, which serve /device/alter and /device/set_timezone. */
    private SdkCloudPaths cloud;

    public static BindingPaths register(HttpServer server, SdkCloudPaths cloud) {
        BindingPaths paths = new BindingPaths();
        paths.cloud = cloud;
        server.createContext("/app/device", paths::handle);
        return paths;
    }

    public BindingPaths() {
        paths.put("/app/device/bind", (user, f) -> {
            Device d = device(f.get("uuid"));
            if (d.owner != null && !d.owner.equals(user)) {
                throw new Failure(CODE_BOUND_BY_OTHERS, "bound by others");
            }
            d.owner = user;
            return d;
        });
        paths.put("/app/device/bind/match", (user, f) -> {
            String uuid = tokens.get(f.get("bind_token"));
            if (uuid == null) {
                throw new Failure(1, "no device yet");
            }
            Device d = device(uuid);
            d.owner = user;
            return d;
        });
        // A device that got a Wi-Fi with a bind token comes online and registers.
        paths.put("/app/device/register", (user, f) -> {
            String uuid = need(f, "uuid");
            if (!devices.containsKey(uuid)) {
                addDevice(uuid, null);
            }
            tokens.put(need(f, "bind_token"), uuid);
            return null;
        });
        paths.put("/app/device/type", (user, f) -> Map.of("device_type", device(f.get("uuid")).type));
        paths.put("/app/device/namelist", (user, f) -> Arrays.asList("Garden", "Gate", "Forest"));
        paths.put("/app/device/query/owner", (user, f) -> device(f.get("uuid")).owner);
        paths.put("/app/device-share", (user, f) -> {
            device(f.get("uuid")).shareRequests.add(user);
            return null;
        });
        paths.put("/app/device/get_bind_history", (user, f) -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (Device d : devices.values()) {
                if (user.equals(d.owner)) {
                    list.add(Map.of("uuid", d.uuid, "name", d.name == null ? d.uuid : d.name));
                }
            }
            return list;
        });
    }

    /** A device the cloud knows (it came online once). */
    public synchronized Device addDevice(String uuid, String owner) {
        Device d = new Device();
        d.uuid = uuid;
        d.id = nextId++;
        d.owner = owner;
        devices.put(uuid, d);
        cloud.addDevice(d.id, uuid, "", "");
        return d;
    }

    private Device device(String uuid) throws Failure {
        Device d = uuid == null ? null : devices.get(uuid);
        if (d == null) {
            throw new Failure(404, "device not found");
        }
        return d;
    }

    private static String need(Map<String, String> form, String key) throws Failure {
        String v = form.get(key);
        if (v == null || v.isEmpty()) {
            throw new Failure(400, key + " is required");
        }
        return v;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Handler handler = paths.get(exchange.getRequestURI().getPath());
            String user = exchange.getRequestHeaders().getFirst("Authorization");
            Map<String, Object> reply = new LinkedHashMap<>();
            if (handler == null || !"POST".equals(exchange.getRequestMethod())) {
                reply.put("code", 404);
                reply.put("message", "Not found");
            } else {
                Map<String, String> form = new HashMap<>();
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                for (String pair : body.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                                URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                    }
                }
                synchronized (this) {
                    try {
                        reply.put("data", handler.answer(user == null ? "" : user, form));
                        reply.put("code", 0);
                        reply.put("message", "");
                    } catch (Failure failure) {
                        reply.put("code", failure.code);
                        reply.put("message", failure.getMessage());
                    }
                }
            }
            byte[] out = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream o = exchange.getResponseBody()) {
                o.write(out);
            }
        } finally {
            exchange.close();
        }
    }
}
