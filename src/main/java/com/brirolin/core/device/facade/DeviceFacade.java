/*
 * connect() uses a camera if one exists, either shared from the hub at construction or found
 * earlier. Otherwise it fetches the device record, asks CameraHub for a camera on the main thread
 * and connects it. Camera states arrive through cameraListener and are mapped to Status. States
 * other than connecting or connected fail pending instructions, and the mapped status goes to
 * observers; a downgrade request swaps in the next camera. Replies go to Instruct, which reaches
 * the camera through getCameraDoNotUseMe().
 */
package com.brirolin.core.device.facade;

import androidx.core.util.Consumer;

import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.core.data.structure.Device;
import com.brirolin.core.device.manage.DeviceInfoQuery;
import com.brirolin.module.camera.hub.CameraHub;
import com.tg.app.camera.Camera;
import com.tg.appcommon.android.TGLog;
import com.tg.data.media.OnICameraListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * One device as the app sees it: its connection (status observers, connect and disconnect) and
 * its instruction channel. The camera transport comes from {@link CameraHub} for the device the
 * backend lists under this id; it is fetched on the first connect.
 */
public class DeviceFacade {
    private static final String TAG = "DeviceFacade_";

    private final String deviceId;
    private final Instruct instruct;
    /**
     * Copy-on-write, so observers can be added or removed while notifyStatus() iterates; adding
     * the same observer twice has no effect.
     */
    private final Set<Consumer<ConnectStatus>> connectStatusObservers = new CopyOnWriteArraySet<>();
    private volatile Camera camera;
    private volatile Device device;
    private volatile boolean lanMode = false;
    /** The device record is being fetched; a second connect waits for it. */
    private volatile boolean querying = false;

    private final OnICameraListener cameraListener = new OnICameraListener() {
        @Override
        public void receiveIOCtrlData(int type, byte[] data) {
            instruct.onReceive(type, data);
        }

        @Override
        public void receiveUpdateConnectStates(int state) {
            onCameraState(state);
        }
    };

    public DeviceFacade(String deviceId) {
        this.deviceId = deviceId;
        this.instruct = new Instruct(this);
        // A camera another screen already made for this device is shared.
        this.camera = CameraHub.getInstance().getCamera(deviceId);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Instruct getInstruct() {
        return instruct;
    }

    /**
     * The transport itself, for the media sources and instructions of this SDK; null until the
     * first connect has found the device.
     */
    public Camera getCameraDoNotUseMe() {
        return camera;
    }

    /** Local (LAN) direct connection: the camera searches the device on the local network. */
    public void enableLanMode(boolean enable) {
        TGLog.i(TAG, "[" + deviceId + "][enableLanMode] " + enable);
        lanMode = enable;
    }

    public boolean connected() {
        Camera c = camera;
        return c != null && c.isConnected();
    }

    public void connect() {
        TGLog.i(TAG, "[" + deviceId + "][connect] camera = " + camera);
        Camera c = camera;
        if (c != null) {
            connectCamera(c);
            return;
        }
        // A second connect during the fetch returns without starting another query; the pending
        // callback connects for both.
        if (querying) {
            return;
        }
        querying = true;
        notifyStatus(new ConnectStatus(deviceId, Status.CONNECTING, 0, ""));
        // The hub and the cameras it makes (each holds a Handler) live on the main thread.
        DeviceInfoQuery.requireDevice(deviceId, resp -> TGThreadPool.executeOnUiThread(() -> {
            // disconnect() clears querying, so a reply landing after it is dropped and no camera
            // is built.
            if (!querying) {
                return;
            }
            querying = false;
            if (!resp.getSuccess() || resp.getData() == null) {
                TGLog.i(TAG, "[" + deviceId + "][connect] device query failed: " + resp);
                // A failed reply without a code is reported as -1, and a null message shows as
                // "null".
                int code = resp.getCode() == null ? -1 : resp.getCode();
                notifyStatus(new ConnectStatus(deviceId, Status.FAILED, code, String.valueOf(resp.getMessage())));
                return;
            }
            device = resp.getData();
            // The hub reads the LAN switch when it builds a camera; other devices keep theirs.
            CameraHub hub = CameraHub.getInstance();
            // This runs on the main thread, so main-thread users of the hub never see the swapped
            // value. lanMode is read only here, so enableLanMode affects only cameras built
            // afterwards.
            boolean hubLanMode = hub.isEnableLocalApConnect();
            hub.setEnableLocalApConnect(lanMode);
            Camera created = hub.getCamera(device);
            hub.setEnableLocalApConnect(hubLanMode);
            if (created == null) {
                notifyStatus(new ConnectStatus(deviceId, Status.FAILED, -1, "no transport for device"));
                return;
            }
            // The camera is published only now, so until this point connected() stays false and
            // Instruct requests fail at once as not connected.
            camera = created;
            connectCamera(created);
        }));
    }

    private void connectCamera(Camera c) {
        // The listener is registered before connect() so the attempt's states reach this facade. A
        // camera already connected is reported as SUCCESS directly instead of being reconnected.
        c.registerICameraListener(cameraListener);
        if (c.isConnected()) {
            notifyStatus(new ConnectStatus(deviceId, Status.SUCCESS, 0, ""));
        } else {
            c.connect();
        }
    }

    /**
     * Leaves the camera; the transport itself closes when no other user of it is left.
     */
    public void disconnect() {
        TGLog.i(TAG, "[" + deviceId + "][disconnect] camera = " + camera);
        Camera c = camera;
        // Cleared first so that an in-flight device query is abandoned by its callback.
        querying = false;
        // Waiting requests fail now with ERROR_NOT_CONNECTED instead of running to their timeout.
        instruct.cancelAll("disconnected");
        if (c != null) {
            // The listener is removed before disconnect(), so this facade does not report the
            // states that disconnect() causes.
            c.unregisterICameraListener(cameraListener);
            c.disconnect();
        }
    }

    public void observeConnectStatus(Consumer<ConnectStatus> observer) {
        if (observer != null) {
            connectStatusObservers.add(observer);
        }
    }

    public void unObserveConnectStatus(Consumer<ConnectStatus> observer) {
        if (observer != null) {
            connectStatusObservers.remove(observer);
        }
    }

    private void onCameraState(int state) {
        TGLog.i(TAG, "[" + deviceId + "][camera-state] " + state);
        Camera c = camera;
        // The transport asks for the next one in the device's order (e.g. WebRTC to P2P).
        if (state == Camera.CONNECTION_STATE_REQUIRE_DOWNGRADE && device != null && c != null
                && CameraHub.getInstance().supportDowngrade(device)) {
            c.unregisterICameraListener(cameraListener);
            Camera next = CameraHub.getInstance().downgrade(device);
            if (next != null) {
                camera = next;
                connectCamera(next);
                return;
            }
        }
        // A downgrade request not handled above maps to null here, so nothing is reported for it.
        Status status = Status.of(state);
        if (status == null) {
            return;
        }
        if (status != Status.SUCCESS && status != Status.CONNECTING) {
            instruct.cancelAll("connection " + status);
        }
        // Only FAILED carries the raw camera state as its code plus a readable reason; other
        // statuses carry code 0.
        if (status == Status.FAILED) {
            notifyStatus(new ConnectStatus(deviceId, status, state, Status.failureMessage(state)));
        } else {
            notifyStatus(new ConnectStatus(deviceId, status, 0, ""));
        }
    }

    private void notifyStatus(ConnectStatus status) {
        TGLog.i(TAG, "[" + deviceId + "][connect-status] " + status);
        // Observers run synchronously on whichever thread reported: the caller of connect(), the
        // main thread after the query, or the thread delivering camera states.
        for (Consumer<ConnectStatus> observer : connectStatusObservers) {
            observer.accept(status);
        }
    }
}
