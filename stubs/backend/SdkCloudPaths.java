// Stands in for the camera SDK's cloud (the backend behind com.brirolin's Http, DeviceInfoQuery and
// BuiltinReporter): GET with query parameters or POST with form fields, "Authorization" carrying the
// access token the app's backend issued (/user/brirolinToken), replies {"code", "message", "data"}
// with code 0 for success. Devices are held here; a test adds them with addDevice, and an app's
// remote configuration with configureApp.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The SDK paths: the statistics report configuration and the report itself (body: key id, big-endian
 * length, IV and AES/CBC ciphertext of space-padded JSON), the device record and time zone, and the
 * binding flow's rename and time-zone calls, the app's log upload (a zip), the list of a device's
 * cloud recordings in a time range (from {@link ObjectStorage}); the user a token was issued to
 * (v2/user/info) and, with no token, the hosts configured for the app id (v2/app/config).
 * Error codes: 401 token not issued, 404 unknown device or app,
 * 400 a missing field; a report with an unknown key id gets HTTP 403.
 */
public class SdkCloudPaths {

    private static final Map<BackendServer, SdkCloudPaths> INSTANCES = new WeakHashMap<>();

    private final byte[] reportKey = new byte[16];
    private final byte[] reportKeyId = new byte[4];
    private final Map<String, Map<String, Object>> devices = new LinkedHashMap<>();
    private final List<String> reports = Collections.synchronizedList(new ArrayList<>());
    private final List<byte[]> logUploads = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Map<String, Object>> apps = new HashMap<>();
    private Function<String, Integer> userOf = token -> null;
    /** The backend's object storage, which holds the cloud recordings; it sets itself here. */
    ObjectStorage storage;

    private SdkCloudPaths() {
        SecureRandom random = new SecureRandom();
        random.nextBytes(reportKey);
        random.nextBytes(reportKeyId);
    }

    /** The SDK paths of this backend. */
    public static synchronized SdkCloudPaths of(BackendServer backend) {
        return INSTANCES.computeIfAbsent(backend, b -> new SdkCloudPaths());
    }

    /** Serves the paths on the backend's server; userOf gives the id of the user a token was issued to, or null. */
    public void register(HttpServer server, Function<String, Integer> userOf) {
        this.userOf = userOf;
        server.createContext("/v2/", this::handle);
        server.createContext("/device/", this::handle);
    }

    /** A device of the SDK's cloud, with the id the binding flow uses and its video decryption key. */
    public synchronized void addDevice(long id, String uuid, String name, String decryptKey) {
        Map<String, Object> device = new LinkedHashMap<>();
        device.put("id", id);
        device.put("uuid", uuid);
        device.put("name", name);
        device.put("decryptKey", decryptKey);
        device.put("isOnline", 1);
        devices.put(uuid, device);
    }

    /** A camera the SDK reaches over P2P: its p2p id and device password come back with its info. */
    public synchronized void addCamera(String uuid, String p2pId, String password) {
        addDevice(devices.size() + 1, uuid, uuid, "");
        devices.get(uuid).put("p2pId", p2pId);
        devices.get(uuid).put("password", password);
        devices.get(uuid).put("attributes", "ppcs");
    }

    /** The hosts v2/app/config answers for appId; a null host leaves the app's own. */
    public synchronized void configureApp(String appId, String httpHost, String hubHost) {
        Map<String, Object> hosts = new LinkedHashMap<>();
        hosts.put("http_host", httpHost);
        hosts.put("hub_host", hubHost);
        apps.put(appId, hosts);
    }

    public synchronized Map<String, Object> device(String uuid) {
        return devices.get(uuid);
    }

    /** The log archives (zip) uploaded, oldest first. */
    public List<byte[]> logUploads() {
        return new ArrayList<>(logUploads);
    }

    /** The statistics events received, decrypted (JSON text), oldest first. */
    public List<String> reports() {
        return new ArrayList<>(reports);
    }

    private static class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (path.equals("/v2/stats/report")) {
                send(exchange, report(body) ? 200 : 403, "{}");
                return;
            }
            if (path.equals("/v2/app/log/upload")) {
                boolean known = userOf.apply(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"))) != null;
                if (known) {
                    logUploads.add(body);
                }
                send(exchange, known ? 200 : 401, "{}");
                return;
            }
            Map<String, String> form = new HashMap<>();
            String query = "POST".equals(exchange.getRequestMethod())
                    ? new String(body, StandardCharsets.UTF_8) : exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            try {
                Object data;
                if (path.equals("/v2/app/config")) {
                    // Asked before sign-in: the app id, not a token, picks the configuration.
                    data = app(exchange.getRequestHeaders().getFirst("X-Tg-App-Id"));
                } else {
                    String token = exchange.getRequestHeaders().getFirst("Authorization");
                    Integer user = token == null ? null : userOf.apply(token);
                    if (user == null) {
                        throw new Failure(401, "token not issued");
                    }
                    synchronized (this) {
                        data = path.equals("/v2/user/info") ? Collections.singletonMap("user_id", user)
                                : answer(path, form, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/");
                    }
                }
                reply.put("code", 0);
                reply.put("message", "success");
                reply.put("data", data);
            } catch (Failure failure) {
                reply.put("code", failure.code);
                reply.put("message", failure.getMessage());
            }
            send(exchange, 200, BackendServer.json(reply));
        } finally {
            exchange.close();
        }
    }

    private Object answer(String path, Map<String, String> form, String base) throws Failure {
        switch (path) {
            case "/v2/stats/report/config":
                Map<String, Object> config = new LinkedHashMap<>();
                config.put("enable", true);
                config.put("server_url", base + "v2/stats/report");
                config.put("key", hex(reportKey));
                config.put("kid", hex(reportKeyId));
                return config;
            case "/v2/device/info":
                return device(form);
            case "/v2/device/timezone":
                Map<String, Object> zone = new LinkedHashMap<>();
                zone.put("timezone", device(form).get("timezone"));
                return zone;
            case "/v2/cloud/storage/list":
                device(form);
                return storage.recordings(form.get("uuid"), Long.parseLong(need(form, "start_time")),
                        Long.parseLong(need(form, "end_time")));
            case "/device/alter":
                device(form).put("name", need(form, "name"));
                return null;
            case "/device/set_timezone":
                String id = need(form, "device_id");
                for (Map<String, Object> device : devices.values()) {
                    if (id.equals(String.valueOf(device.get("id")))) {
                        device.put("timezone", need(form, "zone"));
                        return null;
                    }
                }
                throw new Failure(404, "unknown device");
            default:
                throw new Failure(404, "not found");
        }
    }

    private synchronized Map<String, Object> app(String appId) throws Failure {
        Map<String, Object> hosts = apps.get(String.valueOf(appId));
        if (hosts == null) {
            throw new Failure(404, "unknown app");
        }
        return hosts;
    }

    private Map<String, Object> device(Map<String, String> form) throws Failure {
        Map<String, Object> device = devices.get(need(form, "uuid"));
        if (device == null) {
            throw new Failure(404, "unknown device");
        }
        return device;
    }

    private static String need(Map<String, String> form, String key) throws Failure {
        String value = form.get(key);
        if (value == null || value.isEmpty()) {
            throw new Failure(400, key + " is required");
        }
        return value;
    }

    /** Decrypts one report with the protocol key; false when its key id is not this server's. */
    private boolean report(byte[] body) {
        if (body.length < 8 + 16 || !Arrays.equals(Arrays.copyOf(body, 4), reportKeyId)) {
            return false;
        }
        int length = ByteBuffer.wrap(body, 4, 4).getInt();
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(reportKey, "AES"),
                    new IvParameterSpec(Arrays.copyOfRange(body, 8, 24)));
            byte[] plain = cipher.doFinal(body, 24, length - 16);
            reports.add(new String(plain, StandardCharsets.UTF_8).trim());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
