// Stands in for the app's backend (the server behind ApiService): the same paths and form-encoded
// POST fields, replies {"code", "comments", "data"} with code 200 for success, state held in memory.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Accounts with verification codes and tokens, cameras with their settings, the cameras' media,
 * tags, shares, notification switches and the operator list. Business errors come back as HTTP 200
 * with a code other than 200 and a message in "comments": 400 a refused request, 401 a missing or
 * unknown token, 404 an unknown account, camera, image, tag or share.
 */
public class BackendServer {

    private static final List<String> NO_TOKEN = Arrays.asList(
            "/user/login", "/user/register", "/user/sendActivationCode", "/user/updatePassword");
    private static final String[] EVENTS = {"triggered_photo", "triggered_video", "location_changed",
            "new_version_firmware", "insufficient_sd_capacity", "battery_low"};
    /** What a camera reports before it has sent its own settings (the settings screens' defaults). */
    private static final String DEFAULT_SETTINGS = "{\"CameraMode\":0,\"ImageSize\":0,\"CaptureNumber\":0,"
            + "\"ImageQuality\":2,\"ImageFormat\":0,\"VideoSize\":2,\"VideoLength\":5,\"PIRInterval\":9,"
            + "\"ImageNight\":2,\"PIRMode\":0,\"SensorLevel\":3,\"Password\":1,\"PasswordSet\":\"0000\","
            + "\"ImageRecycle\":1,\"TimeStamp\":0,\"VideoSound\":0,\"Wireless\":0,\"TransmitFrequency\":0,"
            + "\"ThumbnailSize\":0,\"Language\":0,\"RequestInterval\":0,\"WorkPeriod\":1,"
            + "\"WorkRangeA\":\"0000S2359E\",\"WorkRangeB\":\"0000S2359E\",\"TimeScan\":1,\"FieldScanInterval\":4,"
            + "\"FieldScanRangeA\":\"0000S2359E\",\"FieldScanRangeB\":\"0000S2359E\",\"TimeZone\":\"\","
            + "\"isUploadImg\":\"ON\",\"Battery\":100,\"Signal\":99,\"SDCardSize\":0,\"SDCardFree\":0,"
            + "\"MediaNumber\":0,\"SDRemainder\":0,\"FirmwareVersion\":\"\"}";
    /** Mobile network operators a camera's SIM can use, by country. */
    private static final String OPERATORS = "{\"US\":[{\"name\":\"AT&T\"},{\"name\":\"T-Mobile\"},"
            + "{\"name\":\"Verizon\"}],\"CA\":[{\"name\":\"Bell\"},{\"name\":\"Rogers\"},{\"name\":\"Telus\"}]}";

    private static class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static class User {
        int id;
        String email, password, cloudToken;
        Map<String, Object> notifications = new LinkedHashMap<>();
        Map<Integer, String> tags = new LinkedHashMap<>();
        Map<Integer, Integer> sequence = new HashMap<>();
    }

    private static class Camera {
        int id, owner, newImages;
        String name, serialNumber, brandNumber, imei, iccid, latestImage = "";
        Map<String, Object> settings;
    }

    private static class Media {
        int id, camera, type = 1, likeability;
        long taken;
        boolean full;
        Map<Integer, String> categories = new LinkedHashMap<>();
    }

    private static class Share {
        int id, owner, target, status;
        List<Integer> cameras = new ArrayList<>();
    }

    /** One request: its form fields, the signed-in user and the server's address as the client used it. */
    private class Call {
        Map<String, String> form = new HashMap<>();
        User user;
        String base;

        String need(String key) throws Failure {
            String value = form.get(key);
            if (value == null || value.isEmpty()) {
                throw new Failure(400, key + " is required");
            }
            return value;
        }

        int number(String key) throws Failure {
            try {
                return Integer.parseInt(need(key).trim());
            } catch (NumberFormatException e) {
                throw new Failure(400, key + " must be a number");
            }
        }
    }

    private interface Route {
        Object answer(Call call) throws Failure;
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<Integer, Camera> cameras = new LinkedHashMap<>();
    private final Map<Integer, Media> media = new LinkedHashMap<>();
    private final Map<Integer, Share> shares = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;
    private String latestFirmware;
    private HttpServer server;
    /** The SDK cloud's device-binding paths (own class). */
    public BindingPaths binding;
    private ExecutorService executor;

    public BackendServer() {
        routes.put("/user/sendActivationCode", this::sendActivationCode);
        routes.put("/user/register", this::register);
        routes.put("/user/login", this::login);
        routes.put("/user/updatePassword", this::updatePassword);
        routes.put("/user/signOut", c -> {
            tokens.remove(c.form.get("token"));
            return null;
        });
        routes.put("/user/delete", this::deleteUser);
        routes.put("/user/getNotificationConfig", c -> c.user.notifications);
        routes.put("/user/setNotificationConfig", this::setNotificationConfig);
        routes.put("/user/brirolinToken", this::brirolinToken);
        routes.put("/category/list", this::tagList);
        routes.put("/category/add", this::addTag);
        routes.put("/category/delete", this::deleteTag);
        routes.put("/share/authorize", this::authorize);
        routes.put("/share/unauthorize", this::unauthorize);
        routes.put("/share/response", this::respond);
        routes.put("/share/list", this::shareList);
        routes.put("/camera/add", this::addCamera);
        routes.put("/camera/list", c -> cameraList(c, true));
        routes.put("/camera/myList", c -> cameraList(c, false));
        routes.put("/camera/delete", this::deleteCameras);
        routes.put("/camera/sequence", this::sequence);
        routes.put("/camera/settings", this::settings);
        routes.put("/camera/getSettings", this::getSettings);
        routes.put("/camera/formatSdCard", this::formatSdCard);
        // Commands the camera picks up at its next connection: only the camera is checked here.
        routes.put("/camera/updateFirmware", this::checkCamera);
        routes.put("/camera/openLive", this::checkCamera);
        routes.put("/camera/closeLive", this::checkCamera);
        routes.put("/camera/uploadConfigFile", c -> {
            c.need("fileurl");
            return null;
        });
        routes.put("/camera/takePhoto", this::takePhoto);
        routes.put("/operator/list", c -> parse(OPERATORS));
        routes.put("/image/list", this::imageList);
        routes.put("/image/delete", c -> deleteImages(c, c.need("id")));
        routes.put("/image/deleteBatch", c -> deleteImages(c, c.need("ids")));
        routes.put("/image/uploadFull", c -> {
            image(c, c.need("id")).full = true;
            return null;
        });
        routes.put("/image/likeability", this::likeability);
        routes.put("/image/setCategory", this::setImageTag);
        routes.put("/image/delCategory", c -> {
            image(c, c.need("cameraImgId")).categories.remove(c.number("categoryid"));
            return null;
        });
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. Returns the bound port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        binding = BindingPaths.register(server, SdkCloudPaths.of(this));
        SdkCloudPaths.of(this).register(server, t -> { synchronized (this) { return users.values().stream().filter(u -> t.equals(u.cloudToken)).map(u -> u.id).findFirst().orElse(null); } });
        ObjectStorage.of(this).register(server);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdown();
            server = null;
        }
    }

    /** The verification code last issued to email and not used yet, or null (the mail the user would read). */
    /** Publishes a firmware release: cameras reporting another version are told they need it. */
    public synchronized void releaseFirmware(String version) {
        latestFirmware = version;
    }

    public synchronized String activationCode(String email) {
        return codes.get(email);
    }

    /** A clip the camera recorded and sent on its own (the app cannot ask for one); returns its id. */
    public synchronized int recordVideo(int cameraId) {
        Media m = new Media();
        m.id = nextId++;
        m.camera = cameraId;
        m.type = 2;
        m.taken = System.currentTimeMillis();
        media.put(m.id, m);
        return m.id;
    }

    public static void main(String[] args) throws IOException {
        int port = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("http://127.0.0.1:" + port);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Route route = routes.get(path);
            if ("GET".equals(exchange.getRequestMethod()) && path.matches("/media/\\d+(_full)?\\.jpg")) {
                sendImage(exchange, path);
                return;
            }
            if (route == null || !"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Call call = new Call();
            call.base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    call.form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            synchronized (this) {
                try {
                    if (!NO_TOKEN.contains(path)) {
                        call.user = tokens.get(call.form.get("token"));
                        if (call.user == null) {
                            throw new Failure(401, "Please sign in again");
                        }
                    }
                    Object data = route.answer(call);
                    reply.put("code", 200);
                    reply.put("comments", "success");
                    reply.put("data", data);
                } catch (Failure failure) {
                    reply.put("code", failure.code);
                    reply.put("comments", failure.getMessage());
                } catch (RuntimeException e) {
                    send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            send(exchange, 200, "application/json; charset=utf-8", json(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The picture a camera sent: a plain grey frame, thumbnail size or full size. */
    private void sendImage(HttpExchange exchange, String path) throws IOException {
        boolean exists;
        synchronized (this) {
            Media m = media.get(Integer.valueOf(path.replaceAll("\\D", "")));
            exists = m != null && (m.full || !path.contains("_full"));
        }
        if (!exists) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        boolean full = path.contains("_full");
        BufferedImage image = new BufferedImage(full ? 1280 : 320, full ? 960 : 240, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics graphics = image.getGraphics();
        graphics.setColor(java.awt.Color.GRAY);
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        send(exchange, 200, "image/jpeg", out.toByteArray());
    }

    // ---- accounts ----

    private Object sendActivationCode(Call c) throws Failure {
        String email = c.need("email");
        if (!email.matches("[^@\\s]+@[^@\\s]+")) {
            throw new Failure(400, "Please enter a valid email address");
        }
        // Nothing is mailed in this stub. The six-digit code only stays in memory, where
        // activationCode hands it out in place of the message the real backend sends to that
        // address.
        codes.put(email, String.format("%06d", random.nextInt(1000000)));
        return null;
    }

    private void checkCode(Call c, String email) throws Failure {
        if (!c.need("code").equals(codes.get(email))) {
            throw new Failure(400, "Incorrect verification code");
        }
        codes.remove(email);
    }

    private Object register(Call c) throws Failure {
        String email = c.need("email");
        String password = c.need("password");
        if (users.containsKey(email)) {
            throw new Failure(400, "This email is already registered");
        }
        checkCode(c, email);
        User user = new User();
        user.id = nextId++;
        user.email = email;
        user.password = password;
        for (String event : EVENTS) {
            Map<String, Object> channels = new LinkedHashMap<>();
            channels.put("plat_app", false);
            channels.put("plat_email", false);
            user.notifications.put(event, channels);
        }
        users.put(email, user);
        return null;
    }

    private Object login(Call c) throws Failure {
        User user = users.get(c.need("email"));
        if (user == null || !user.password.equals(c.need("password"))) {
            throw new Failure(400, "Incorrect email or password");
        }
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        tokens.put(token.toString(), user);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", String.valueOf(user.id));
        data.put("token", token.toString());
        return data;
    }

    private Object updatePassword(Call c) throws Failure {
        String email = c.need("email");
        User user = users.get(email);
        if (user == null) {
            throw new Failure(404, "This account does not exist");
        }
        String password = c.need("newPassword");
        if (!password.equals(c.form.get("confirmNewPassword"))) {
            throw new Failure(400, "The two passwords do not match");
        }
        checkCode(c, email);
        user.password = password;
        return null;
    }

    private Object deleteUser(Call c) {
        User user = c.user;
        users.remove(user.email);
        tokens.values().removeIf(u -> u == user);
        shares.values().removeIf(s -> s.owner == user.id || s.target == user.id);
        for (Iterator<Camera> it = cameras.values().iterator(); it.hasNext(); ) {
            Camera camera = it.next();
            if (camera.owner == user.id) {
                it.remove();
                media.values().removeIf(m -> m.camera == camera.id);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private Object setNotificationConfig(Call c) throws Failure {
        for (Map.Entry<String, Object> entry : object(c.need("settings")).entrySet()) {
            if (c.user.notifications.containsKey(entry.getKey()) && entry.getValue() instanceof Map) {
                ((Map<String, Object>) c.user.notifications.get(entry.getKey()))
                        .putAll((Map<String, Object>) entry.getValue());
            }
        }
        return null;
    }

    private Object brirolinToken(Call c) {
        if (c.user.cloudToken == null) {
            c.user.cloudToken = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("access_token", c.user.cloudToken);
        return data;
    }

    // ---- tags ----

    private static Map<String, Object> tag(int id, String name) {
        Map<String, Object> tag = new LinkedHashMap<>();
        tag.put("id", String.valueOf(id));
        tag.put("categoryname", name);
        return tag;
    }

    private Object tagList(Call c) {
        List<Object> list = new ArrayList<>();
        c.user.tags.forEach((id, name) -> list.add(tag(id, name)));
        return list;
    }

    private Object addTag(Call c) throws Failure {
        String name = c.need("name").trim();
        if (c.user.tags.containsValue(name)) {
            throw new Failure(400, "This tag already exists");
        }
        int id = nextId++;
        c.user.tags.put(id, name);
        return tag(id, name);
    }

    private Object deleteTag(Call c) throws Failure {
        Integer id = c.number("categoryid");
        if (c.user.tags.remove(id) == null) {
            throw new Failure(404, "This tag does not exist");
        }
        for (Media m : media.values()) {
            m.categories.remove(id);
        }
        return null;
    }

    // ---- shares ----

    private Share share(Call c) throws Failure {
        Share share = shares.get(c.number("shareid"));
        if (share == null || (share.owner != c.user.id && share.target != c.user.id)) {
            throw new Failure(404, "This share does not exist");
        }
        return share;
    }

    private Object authorize(Call c) throws Failure {
        User target = users.get(c.need("username"));
        if (target == null) {
            throw new Failure(404, "This account does not exist");
        }
        if (target == c.user) {
            throw new Failure(400, "You cannot share a camera with yourself");
        }
        Share share = new Share();
        for (String id : c.need("cameraIds").split(",")) {
            Camera camera = cameras.get(parseId(id));
            if (camera == null || camera.owner != c.user.id) {
                throw new Failure(404, "This camera does not exist");
            }
            share.cameras.add(camera.id);
        }
        share.id = nextId++;
        share.owner = c.user.id;
        share.target = target.id;
        shares.put(share.id, share);
        return null;
    }

    private Object unauthorize(Call c) throws Failure {
        Share share = share(c);
        share.cameras.remove(Integer.valueOf(c.number("cameraId")));
        if (c.number("cameraId") == 0 || share.cameras.isEmpty()) {
            shares.remove(share.id);
        }
        return null;
    }

    private Object respond(Call c) throws Failure {
        Share share = share(c);
        int response = c.number("response");
        if (share.target != c.user.id || share.status != 0 || (response != 1 && response != 2)) {
            throw new Failure(400, "This share cannot be answered");
        }
        share.status = response;
        return null;
    }

    private Object shareList(Call c) throws Failure {
        int status = c.number("status");
        int direction = c.number("direction");
        List<Object> list = new ArrayList<>();
        for (Share share : shares.values()) {
            if ((direction == 1 ? share.owner : share.target) != c.user.id
                    || (status != 3 && status != share.status)) {
                continue;
            }
            int other = direction == 1 ? share.target : share.owner;
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("shareid", share.id);
            users.values().stream().filter(u -> u.id == other).forEach(u -> entry.put("username", u.email));
            entry.put("userid", other);
            entry.put("status", share.status);
            entry.put("direction", direction);
            List<Object> list2 = new ArrayList<>();
            for (int id : share.cameras) {
                Camera camera = cameras.get(id);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("cameraId", id);
                item.put("cameraName", camera.name);
                item.put("cameraModel", camera.brandNumber);
                list2.add(item);
            }
            entry.put("cameras", list2);
            list.add(entry);
        }
        return list;
    }

    // ---- cameras ----

    private static int parseId(String id) throws Failure {
        try {
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            throw new Failure(400, "Unknown id " + id);
        }
    }

    /** Owners see their cameras; a user sees another's camera once a share of it is accepted. */
    private boolean visible(Camera camera, User user) {
        return camera.owner == user.id || shares.values().stream().anyMatch(
                s -> s.target == user.id && s.status == 1 && s.cameras.contains(camera.id));
    }

    private Camera camera(Call c, String id) throws Failure {
        Camera camera = cameras.get(parseId(id));
        if (camera == null || !visible(camera, c.user)) {
            throw new Failure(404, "This camera does not exist");
        }
        return camera;
    }

    private Object addCamera(Call c) throws Failure {
        String serial = c.form.get("serialNumber");
        String brand = c.form.get("brandNumber");
        String key = serial != null ? serial : brand;
        if (key == null) {
            throw new Failure(400, "Serial number cannot be empty");
        }
        for (Camera other : cameras.values()) {
            if (key.equals(other.serialNumber != null ? other.serialNumber : other.brandNumber)) {
                throw new Failure(400, "This camera has already been added");
            }
        }
        Camera camera = new Camera();
        camera.id = nextId++;
        camera.owner = c.user.id;
        camera.name = c.need("cameraName");
        camera.serialNumber = serial;
        camera.brandNumber = brand;
        camera.imei = c.form.get("imei");
        camera.iccid = c.form.get("iccid");
        camera.settings = object(DEFAULT_SETTINGS);
        camera.settings.put("CameraName", camera.name);
        cameras.put(camera.id, camera);
        return null;
    }

    private Object cameraList(Call c, boolean shared) {
        List<Camera> list = new ArrayList<>();
        for (Camera camera : cameras.values()) {
            if (camera.owner == c.user.id || (shared && visible(camera, c.user))) {
                list.add(camera);
            }
        }
        list.sort((a, b) -> Integer.compare(c.user.sequence.getOrDefault(a.id, a.id),
                c.user.sequence.getOrDefault(b.id, b.id)));
        List<Object> data = new ArrayList<>();
        for (Camera camera : list) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", String.valueOf(camera.id));
            item.put("cameraId", String.valueOf(camera.id));
            item.put("cameraName", camera.name);
            item.put("cameraUrl", camera.latestImage);
            item.put("signal", String.valueOf(camera.settings.get("Signal")));
            item.put("battery", String.valueOf(camera.settings.get("Battery")));
            item.put("sdcardSize", String.valueOf(camera.settings.get("SDCardSize")));
            item.put("sdcardFree", String.valueOf(camera.settings.get("SDCardFree")));
            item.put("isUploadImg", camera.settings.get("isUploadImg"));
            item.put("hasnewimage", camera.newImages);
            item.put("brandNumber", camera.brandNumber);
            item.put("serialNumber", camera.serialNumber);
            item.put("iccid", camera.iccid);
            item.put("imei", camera.imei);
            item.put("firmwareVersion", camera.settings.get("FirmwareVersion"));
            item.put("userId", camera.owner);
            // A camera of the SDK's cloud (by serial number) goes by the cloud's uuid there.
            Map<String, Object> device = SdkCloudPaths.of(this).device(camera.serialNumber);
            if (device != null) {
                item.put("tangedeviceid", device.get("uuid"));
            }
            item.put("latitude", degrees(camera.settings.get("Latitude")));
            item.put("longitude", degrees(camera.settings.get("Longitude")));
            item.put("settings", json(camera.settings));
            item.put("owner", camera.owner == c.user.id);
            data.add(item);
        }
        return data;
    }

    /**
     * A coordinate of the camera's settings, degrees-minutes-seconds after N, S, E or W ("N472200",
     * "E0083300"), in decimal degrees, south and west negative; 0 when none is set.
     */
    private static double degrees(Object coordinate) {
        Matcher dms = Pattern.compile("([NSEW])(\\d+)(\\d\\d)(\\d\\d)").matcher(String.valueOf(coordinate));
        if (!dms.matches()) {
            return 0;
        }
        double value = Integer.parseInt(dms.group(2)) + Integer.parseInt(dms.group(3)) / 60.0
                + Integer.parseInt(dms.group(4)) / 3600.0;
        return "SW".contains(dms.group(1)) ? -value : value;
    }

    /** Deletes the user's own cameras with their media; a shared camera only leaves the user's list. */
    private Object deleteCameras(Call c) throws Failure {
        for (String id : c.need("ids").split(",")) {
            Camera camera = camera(c, id);
            if (camera.owner == c.user.id) {
                cameras.remove(camera.id);
                media.values().removeIf(m -> m.camera == camera.id);
                shares.values().forEach(s -> s.cameras.remove(Integer.valueOf(camera.id)));
                shares.values().removeIf(s -> s.cameras.isEmpty());
            } else {
                shares.values().stream().filter(s -> s.target == c.user.id)
                        .forEach(s -> s.cameras.remove(Integer.valueOf(camera.id)));
                shares.values().removeIf(s -> s.cameras.isEmpty());
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private Object sequence(Call c) throws Failure {
        Object list = parse(c.need("cameralist"));
        if (!(list instanceof List)) {
            throw new Failure(400, "cameralist must be a list");
        }
        for (Object item : (List<Object>) list) {
            Map<String, Object> entry = (Map<String, Object>) item;
            Camera camera = camera(c, String.valueOf(entry.get("cameraId")));
            c.user.sequence.put(camera.id, ((Number) entry.get("sequence")).intValue());
        }
        return null;
    }

    private Object checkCamera(Call c) throws Failure {
        camera(c, c.need("cameraId"));
        return null;
    }

    /** Merges whole or partial SettingsData JSON into the camera's settings. */
    private Object settings(Call c) throws Failure {
        camera(c, c.need("cameraId")).settings.putAll(object(c.need("settings")));
        return null;
    }

    private Object getSettings(Call c) throws Failure {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("settings", json(camera(c, c.need("cameraId")).settings));
        Object version = camera(c, c.need("cameraId")).settings.get("FirmwareVersion");
        data.put("needUpdate", latestFirmware != null && !latestFirmware.equals(version));
        return data;
    }

    private Object formatSdCard(Call c) throws Failure {
        Map<String, Object> settings = camera(c, c.need("cameraId")).settings;
        settings.put("SDCardFree", settings.get("SDCardSize"));
        settings.put("MediaNumber", 0L);
        return null;
    }

    private Object takePhoto(Call c) throws Failure {
        Camera camera = camera(c, c.need("cameraId"));
        Media m = new Media();
        m.id = nextId++;
        m.camera = camera.id;
        m.taken = System.currentTimeMillis();
        media.put(m.id, m);
        camera.latestImage = "/media/" + m.id + ".jpg";
        camera.newImages++;
        return null;
    }

    // ---- media ----

    private Media image(Call c, String id) throws Failure {
        Media m = media.get(parseId(id));
        if (m == null || !visible(cameras.get(m.camera), c.user)) {
            throw new Failure(404, "This picture does not exist");
        }
        return m;
    }

    /**
     * One page (pageNo from 1) of a camera's media, newest first for sortType 1; fileType 1 photos,
     * 2 videos, otherwise both; likeability n keeps n stars or more, 0 or absent keeps all.
     */
    private Object imageList(Call c) throws Failure {
        Camera camera = camera(c, c.need("cameraId"));
        int page = c.number("pageNo");
        int size = c.number("pageSize");
        if (page < 1 || size < 1) {
            throw new Failure(400, "pageNo and pageSize start at 1");
        }
        String fileType = c.form.get("fileType");
        int stars = c.form.containsKey("likeability") ? c.number("likeability") : 0;
        Integer tag = c.form.containsKey("categoryid") ? c.number("categoryid") : null;
        List<Media> list = new ArrayList<>();
        for (Media m : media.values()) {
            if (m.camera == camera.id && m.likeability >= stars && (tag == null || m.categories.containsKey(tag))
                    && (!"1".equals(fileType) || m.type == 1) && (!"2".equals(fileType) || m.type == 2)) {
                list.add(m);
            }
        }
        if ("1".equals(c.form.get("sortType"))) {
            Collections.reverse(list);
        }
        camera.newImages = 0;
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        List<Object> content = new ArrayList<>();
        for (Media m : list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size))) {
            Map<String, Object> item = new LinkedHashMap<>();
            String name = String.format(m.type == 1 ? "IMG_%04d.JPG" : "VID_%04d.MP4", m.id);
            item.put("id", String.valueOf(m.id));
            item.put("cameraId", String.valueOf(m.camera));
            item.put("dateTaken", day.format(new Date(m.taken)));
            // The app loads these addresses as given: full URLs on this server's own address.
            item.put("thumbnailUrl", c.base + "/media/" + m.id + ".jpg");
            item.put("thumbnailName", name);
            item.put("thumbnailPath", name);
            item.put("thumbnailAccessPath", c.base + "/media/" + m.id + ".jpg");
            item.put("type", m.type);
            item.put("hasFullImage", m.full ? 1 : 0);
            if (m.type == 2) {
                // A clip's files go by its path on the camera's card; its frame is the preview.
                item.put("smallVedeoPath", "DCIM\\100MEDIA\\SD\\" + name);
                item.put("videoImgAccessPath", c.base + "/media/" + m.id + ".jpg");
            }
            if (m.full) {
                item.put("fullimageName", m.type == 1 ? name : "DCIM\\100MEDIA\\HD\\" + name);
                item.put("fullimageUrl", c.base + "/media/" + m.id + "_full.jpg");
                item.put("fullimageAccessPath", c.base + "/media/" + m.id + "_full.jpg");
            }
            item.put("likeability", String.valueOf(m.likeability));
            List<Object> tags = new ArrayList<>();
            m.categories.forEach((id, label) -> tags.add(tag(id, label)));
            item.put("category", tags);
            content.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("content", content);
        return data;
    }

    private Object deleteImages(Call c, String ids) throws Failure {
        for (String id : ids.split(",")) {
            media.remove(image(c, id).id);
        }
        return null;
    }

    private Object likeability(Call c) throws Failure {
        int stars = c.number("likeability");
        if (stars < 0 || stars > 5) {
            throw new Failure(400, "likeability must be 0 to 5");
        }
        image(c, c.need("cameraImgId")).likeability = stars;
        return null;
    }

    private Object setImageTag(Call c) throws Failure {
        Media m = image(c, c.need("cameraImgId"));
        int id = c.number("categoryid");
        String name = c.user.tags.get(id);
        if (name == null) {
            throw new Failure(404, "This tag does not exist");
        }
        m.categories.put(id, name);
        return null;
    }

    // ---- JSON ----

    static String json(Object value) {
        StringBuilder out = new StringBuilder();
        write(out, value);
        return out.toString();
    }

    private static void write(StringBuilder out, Object value) {
        if (value instanceof Map) {
            out.append('{');
            String sep = "";
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.append(sep);
                write(out, String.valueOf(entry.getKey()));
                out.append(':');
                write(out, entry.getValue());
                sep = ",";
            }
            out.append('}');
        } else if (value instanceof List) {
            out.append('[');
            String sep = "";
            for (Object item : (List<?>) value) {
                out.append(sep);
                write(out, item);
                sep = ",";
            }
            out.append(']');
        } else if (value instanceof String) {
            out.append('"');
            for (char ch : ((String) value).toCharArray()) {
                if (ch == '"' || ch == '\\') {
                    out.append('\\').append(ch);
                } else if (ch < 0x20) {
                    out.append(String.format("\\u%04x", (int) ch));
                } else {
                    out.append(ch);
                }
            }
            out.append('"');
        } else {
            out.append(value);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> object(String text) throws Failure {
        Object value = parse(text);
        if (!(value instanceof Map)) {
            throw new Failure(400, "A JSON object is expected");
        }
        return (Map<String, Object>) value;
    }

    static Object parse(String text) throws Failure {
        int[] at = {0};
        Object value = read(text, at);
        skip(text, at);
        if (at[0] != text.length()) {
            throw new Failure(400, "Malformed JSON");
        }
        return value;
    }

    private static void skip(String s, int[] at) {
        while (at[0] < s.length() && Character.isWhitespace(s.charAt(at[0]))) {
            at[0]++;
        }
    }

    private static Object read(String s, int[] at) throws Failure {
        skip(s, at);
        if (at[0] >= s.length()) {
            throw new Failure(400, "Malformed JSON");
        }
        char ch = s.charAt(at[0]);
        if (ch == '{' || ch == '[') {
            boolean isObject = ch == '{';
            Map<String, Object> map = new LinkedHashMap<>();
            List<Object> list = new ArrayList<>();
            at[0]++;
            skip(s, at);
            if (at[0] < s.length() && s.charAt(at[0]) == (isObject ? '}' : ']')) {
                at[0]++;
                return isObject ? map : list;
            }
            while (true) {
                if (isObject) {
                    Object key = read(s, at);
                    skip(s, at);
                    if (!(key instanceof String) || at[0] >= s.length() || s.charAt(at[0]++) != ':') {
                        throw new Failure(400, "Malformed JSON");
                    }
                    map.put((String) key, read(s, at));
                } else {
                    list.add(read(s, at));
                }
                skip(s, at);
                char next = at[0] < s.length() ? s.charAt(at[0]++) : 0;
                if (next == (isObject ? '}' : ']')) {
                    return isObject ? map : list;
                }
                if (next != ',') {
                    throw new Failure(400, "Malformed JSON");
                }
            }
        }
        if (ch == '"') {
            StringBuilder out = new StringBuilder();
            for (at[0]++; at[0] < s.length(); at[0]++) {
                char c = s.charAt(at[0]);
                if (c == '"') {
                    at[0]++;
                    return out.toString();
                }
                if (c == '\\' && ++at[0] < s.length()) {
                    c = s.charAt(at[0]);
                    if (c == 'u' && at[0] + 4 < s.length()) {
                        c = (char) Integer.parseInt(s.substring(at[0] + 1, at[0] + 5), 16);
                        at[0] += 4;
                    } else {
                        c = c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c;
                    }
                }
                out.append(c);
            }
            throw new Failure(400, "Malformed JSON");
        }
        int start = at[0];
        while (at[0] < s.length() && "+-.eE0123456789truefalsn".indexOf(s.charAt(at[0])) >= 0) {
            at[0]++;
        }
        String word = s.substring(start, at[0]);
        switch (word) {
            case "true": return true;
            case "false": return false;
            case "null": return null;
            default:
                try {
                    return word.matches("-?\\d+") ? (Object) Long.parseLong(word) : (Object) Double.parseDouble(word);
                } catch (NumberFormatException e) {
                    throw new Failure(400, "Malformed JSON");
                }
        }
    }
}
