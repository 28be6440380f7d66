/*
 * Builds the configuration JSON and a fresh bind token at construction. send then finds the
 * gateway through DHCP, writes the JSON line over TCP on a background thread and reads one reply
 * line. Every result goes through deliver, which posts it to the main thread and drops it once
 * destroy has been called. The token given to onSuccess is the same one inside the JSON the device
 * received.
 */
package com.brirolin.module.add.configure;

import android.app.Activity;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.brirolin.module.add.wifi.DeviceWiFiConfiguration;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Hands the home Wi-Fi and a new bind token to a device over its own hotspot: the phone, joined to
 * the hotspot, sends one JSON line to the hotspot's gateway (the device) and waits for "ok". On
 * success the callback gets the bind token the phone then asks the cloud about. The port is the
 * setting "brirolin.ap.configure.port".
 */
public class DeviceApNetworkConfigure {
    public static final int ERROR_NO_GATEWAY = 1;
    public static final int ERROR_IO = 2;
    public static final int ERROR_REFUSED = 3;
    private static final int DEFAULT_PORT = 6060;
    private static final int TIMEOUT_MS = 10000;

    public interface Callback {
        void onSuccess(String token);

        void onFailed(int errorCode);
    }

    private final Context context;
    private final String config;
    private final String bindToken;
    private final Callback callback;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean destroyed;

    private DeviceApNetworkConfigure(Activity activity, String userId, String deviceIdentity, String apPassword,
                                     String ssid, String password, Callback callback) {
        this.context = activity.getApplicationContext();
        // Token and config share one value, so the later cloud lookup matches what the device was
        // given; each instance has its own token.
        this.bindToken = DeviceWiFiConfiguration.createBindToken();
        this.config = DeviceWiFiConfiguration.createWiFiConfig(ssid, password, userId, bindToken);
        this.callback = callback;
    }

    public static DeviceApNetworkConfigure create(Activity activity, String userId, String deviceIdentity,
                                                  String apPassword, String ssid, String password, Callback callback) {
        return new DeviceApNetworkConfigure(activity, userId, deviceIdentity, apPassword, ssid, password, callback);
    }

    public void send() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifi == null ? null : wifi.getDhcpInfo();
        // A zero gateway means the phone has no DHCP lease, for example when it is not joined to
        // any network; this is reported without opening a socket.
        if (dhcp == null || dhcp.gateway == 0) {
            deliver(false, ERROR_NO_GATEWAY);
            return;
        }
        int g = dhcp.gateway;
        byte[] address = {(byte) g, (byte) (g >> 8), (byte) (g >> 16), (byte) (g >> 24)};
        new Thread(() -> {
            try (Socket socket = new Socket()) {
                // TIMEOUT_MS bounds the connect and then each read, so a silent device fails after
                // at most about twenty seconds.
                socket.connect(new InetSocketAddress(InetAddress.getByAddress(address), port()), TIMEOUT_MS);
                socket.setSoTimeout(TIMEOUT_MS);
                OutputStream out = socket.getOutputStream();
                out.write((config + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
                String reply = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
                // A device that closes without sending a line gives a null reply, which counts as
                // refused, like any reply other than ok.
                deliver("ok".equals(reply), ERROR_REFUSED);
            } catch (Exception e) {
                deliver(false, ERROR_IO);
            }
        }, "DeviceApNetworkConfigure").start();
    }

    /**
     * Does not stop a send that is running; it only keeps results from reaching the callback.
     */
    public void destroy() {
        destroyed = true;
    }

    private void deliver(boolean ok, int errorCode) {
        main.post(() -> {
            if (destroyed) {
                return;
            }
            if (ok) {
                callback.onSuccess(bindToken);
            } else {
                callback.onFailed(errorCode);
            }
        });
    }

    private static int port() {
        String setting = System.getProperty("brirolin.ap.configure.port");
        return setting == null || setting.isEmpty() ? DEFAULT_PORT : Integer.parseInt(setting);
    }
}
