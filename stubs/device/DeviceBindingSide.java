// Stands in for a camera's binding side (com.brirolin.module.add's far end): its hotspot's
// configuration port, where the phone sends one JSON line {ssid, password, user_id, bind_token}
// and gets "ok"; its answer to the LAN search datagram (its uuid); its camera reading the reverse QR
// code the app shows (ZXing). Given a Wi-Fi and a bind token, it registers with the cloud as
// POST /app/device/register {uuid, bind_token}, so the app's match query finds it.
package device;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

public class DeviceBindingSide {
    private final String uuid;
    private final String cloud;
    private ServerSocket hotspot;
    private DatagramSocket lan;
    /** The Wi-Fi the device was given last (ssid), null before. */
    public volatile String wifi;
    /** The user id that Wi-Fi came with, null before. */
    public volatile String userId;

    /** cloud: the SDK cloud's base URL. */
    public DeviceBindingSide(String uuid, String cloud) {
        this.uuid = uuid;
        this.cloud = cloud;
    }

    /** Listens on free ports of 127.0.0.1: see {@link #hotspotPort()} and {@link #lanPort()}. */
    public void start() throws IOException {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        hotspot = new ServerSocket(0, 4, local);
        lan = new DatagramSocket(0, local);
        daemon(() -> {
            while (!hotspot.isClosed()) {
                try (Socket s = hotspot.accept()) {
                    String line = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine();
                    s.getOutputStream().write("ok\n".getBytes(StandardCharsets.UTF_8));
                    s.getOutputStream().flush();
                    configure(line);
                } catch (Exception e) {
                    // closed, or a bad line: wait for the next phone
                }
            }
        });
        daemon(() -> {
            byte[] buffer = new byte[256];
            byte[] answer = uuid.getBytes(StandardCharsets.UTF_8);
            while (!lan.isClosed()) {
                try {
                    DatagramPacket probe = new DatagramPacket(buffer, buffer.length);
                    lan.receive(probe);
                    lan.send(new DatagramPacket(answer, answer.length, probe.getSocketAddress()));
                } catch (IOException e) {
                    // closed
                }
            }
        });
    }

    public int hotspotPort() {
        return hotspot.getLocalPort();
    }

    public int lanPort() {
        return lan.getLocalPort();
    }

    public void stop() throws IOException {
        hotspot.close();
        lan.close();
    }

    /** The camera reads a QR code (ARGB pixels, as Bitmap.getPixels gives them, the code alone) and acts on it. */
    public void scan(int[] argb, int width, int height) throws Exception {
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, argb);
        configure(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());
    }

    /** Joins the Wi-Fi of the configuration and registers with its bind token. */
    private void configure(String json) throws IOException {
        JsonObject config = JsonParser.parseString(json).getAsJsonObject();
        wifi = config.get("ssid").getAsString();
        userId = config.get("user_id").getAsString();
        HttpURLConnection c = (HttpURLConnection) new URL(cloud + "/app/device/register").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("uuid=" + URLEncoder.encode(uuid, "UTF-8") + "&bind_token="
                    + URLEncoder.encode(config.get("bind_token").getAsString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        c.getInputStream().readAllBytes();
        c.disconnect();
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "device-binding");
        t.setDaemon(true);
        t.start();
    }
}
