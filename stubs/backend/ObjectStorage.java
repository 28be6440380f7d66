// Stands in for the object storage holding cloud recordings (an OSS-style bucket reached with STS
// tokens): the SDK cloud's token path and the bucket's objects, in memory.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * GET /v2/cloud/storage/token?uuid= gives a device's token {endPoint, bucket, rootPath (the uuid),
 * AccessKeyId, SecurityToken, ...} in the SDK envelope (code 404 unknown device, 401 no
 * Authorization). Objects live at /oss/{bucket}/{uuid}/{ossId}/{yyyyMMdd}/{HHmmss}.dat in the device's
 * time zone; a request without an issued x-oss-security-token gets HTTP 403, a missing object 404.
 */
public class ObjectStorage {

    private static final Map<BackendServer, ObjectStorage> INSTANCES = new WeakHashMap<>();
    private static final String BUCKET = "cloud-video";

    private final SdkCloudPaths cloud;
    private final Map<String, byte[]> objects = new LinkedHashMap<>();
    private final Set<String> tokens = new HashSet<>();
    /** Each device's segments: start time (ms) to ossId. */
    private final Map<String, NavigableMap<Long, String>> segments = new ConcurrentHashMap<>();

    private ObjectStorage(BackendServer backend) {
        cloud = SdkCloudPaths.of(backend);
        cloud.storage = this;
    }

    public static synchronized ObjectStorage of(BackendServer backend) {
        return INSTANCES.computeIfAbsent(backend, ObjectStorage::new);
    }

    public void register(HttpServer server) {
        server.createContext("/v2/cloud/storage/token", this::token);
        server.createContext("/oss/", this::object);
    }

    /** One frame of a segment: type (0 video, 1 audio), codec, flags, timestamp (ms), data. */
    public static byte[] frame(int type, int codec, int flags, long timestamp, byte[] data) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeByte(type);
            out.writeInt(codec);
            out.writeInt(flags);
            out.writeLong(timestamp);
            out.writeInt(data.length);
            out.write(data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /**
     * Stores the 5-second segment of a device's recording starting at time (ms): the frames,
     * encrypted with the device's decryption key (DES/ECB/PKCS5, the key's first 8 bytes), named in
     * the device's time zone (GMT when none is set).
     */
    public synchronized void putSegment(String uuid, String ossId, long time, byte[] frames) throws Exception {
        Map<String, Object> device = cloud.device(uuid);
        Object zone = device.get("timezone");
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd/HHmmss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone(zone == null ? "GMT" : zone.toString()));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        byte[] key = Arrays.copyOf(String.valueOf(device.get("decryptKey")).getBytes(StandardCharsets.UTF_8), 8);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"));
        objects.put("/oss/" + BUCKET + "/" + uuid + "/" + ossId + "/" + format.format(new Date(time)) + ".dat",
                cipher.doFinal(frames));
        segments.computeIfAbsent(uuid, u -> new ConcurrentSkipListMap<>()).put(time, ossId);
    }

    /**
     * A device's recordings that overlap from until to (ms), oldest first: each run of back-to-back
     * 5-second segments of one ossId is one recording {start_time, ossid, end_time}.
     */
    public List<Map<String, Object>> recordings(String uuid, long from, long to) {
        List<Map<String, Object>> recordings = new ArrayList<>();
        Map<String, Object> recording = null;
        for (Map.Entry<Long, String> segment : segments.getOrDefault(uuid, new ConcurrentSkipListMap<>()).entrySet()) {
            if (recording == null || !segment.getValue().equals(recording.get("ossid"))
                    || !segment.getKey().equals(recording.get("end_time"))) {
                recording = new LinkedHashMap<>();
                recording.put("start_time", segment.getKey());
                recording.put("ossid", segment.getValue());
                recordings.add(recording);
            }
            recording.put("end_time", segment.getKey() + 5000);
        }
        recordings.removeIf(r -> (long) r.get("end_time") <= from || (long) r.get("start_time") >= to);
        return recordings;
    }

    private void token(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String uuid = query != null && query.startsWith("uuid=") ? query.substring(5) : "";
        Map<String, Object> reply = new LinkedHashMap<>();
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || auth.isEmpty()) {
            reply.put("code", 401);
            reply.put("message", "token not issued");
        } else if (cloud.device(uuid) == null) {
            reply.put("code", 404);
            reply.put("message", "unknown device");
        } else {
            String securityToken = UUID.randomUUID().toString();
            synchronized (this) {
                tokens.add(securityToken);
            }
            Map<String, Object> sts = new LinkedHashMap<>();
            sts.put("from", "oss");
            sts.put("endPoint", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/oss/");
            sts.put("AccessKeyId", "STS." + uuid);
            sts.put("AccessKeySecret", UUID.randomUUID().toString());
            sts.put("SecurityToken", securityToken);
            sts.put("Expiration_int", System.currentTimeMillis() / 1000 + 3600);
            sts.put("bucket", BUCKET);
            sts.put("rootPath", uuid);
            sts.put("region_id", "local");
            reply.put("code", 0);
            reply.put("message", "success");
            reply.put("data", sts);
        }
        send(exchange, 200, BackendServer.json(reply).getBytes(StandardCharsets.UTF_8));
    }

    private void object(HttpExchange exchange) throws IOException {
        byte[] body;
        synchronized (this) {
            // Only the x-oss-security-token header is checked, and any token once issued is
            // accepted for good. OSS, unlike this stub, also rejects a request whose signature
            // (made with the AccessKeySecret) is missing or wrong, and one whose STS token has
            // expired; here the Authorization header and Expiration_int are ignored.
            if (!tokens.contains(String.valueOf(exchange.getRequestHeaders().getFirst("x-oss-security-token")))) {
                send(exchange, 403, new byte[0]);
                return;
            }
            body = objects.get(exchange.getRequestURI().getPath());
        }
        // Every HTTP method reads the object here, and errors carry no body. OSS, unlike this
        // stub, stores an object on PUT and answers a missing object with 404 and an XML error
        // body.
        send(exchange, body == null ? 404 : 200, body == null ? new byte[0] : body);
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }
}
