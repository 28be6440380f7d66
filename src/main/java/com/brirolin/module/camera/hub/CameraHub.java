/*
 * Keeps one shared list of Camera connections, found by device uuid, and decides which camera
 * class each Device gets: WebRTC v2, WebRTC, relay or Cs2Camera. getCamera(Device) reuses a cached
 * entry unless its class no longer matches the single transport the device offers; otherwise it
 * builds, configures and caches a new one. downgrade strips the preferred transport from a device
 * that offers several and rebuilds its camera. updateCamera refreshes a cached camera's fields,
 * and the remove methods disconnect cameras before dropping them. setUserId must run before WebRTC
 * cameras can be built, and enableLocalApConnect switches new and updated cameras to LAN search.
 */
package com.brirolin.module.camera.hub;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.core.backend.service.http.HttpConfigurations;
import com.brirolin.core.data.structure.Device;
import com.brirolin.module.camera.relay.Rcclt2Camera;
import com.brirolin.module.camera.webrtc.Webrtc2Camera;
import com.brirolin.module.camera.webrtc.WebrtcCamera;
import com.tg.app.camera.Camera;
import com.tg.app.camera.Cs2Camera;
import com.tg.app.util.BizLogWrapper;
import com.tg.appcommon.android.TGLog;
import com.tg.data.helper.DeviceTypeHelper;

import java.util.LinkedList;
import java.util.List;

@Deprecated
public class CameraHub {
    private static final String TAG = "CameraHub";
    /**
     * addCamera checks contains, so each Camera instance is listed at most once by equals; lookups
     * by uuid scan the list in insertion order and return the first match.
     */
    private final List<Camera> cameras = new LinkedList<>();
    /**
     * When true, cameras get enableLanSearch instead of the share flag, decrypt key and p2p
     * platform, and updateCamera skips its offline disconnect.
     */
    private boolean enableLocalApConnect = false;
    /**
     * Zero means unset: while it is zero, getCamera(Device) returns null instead of building a
     * WebrtcCamera.
     */
    private int userID = 0;

    public static CameraHub getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * True only when typeConnect names the one transport of the three that the device offers; e.g.
     * for TGWEBRTC the attributes must mark WebRTC and the ice server list must be non-empty,
     * while neither PPCS nor WebRTC v2 is available. Any other typeConnect value returns false.
     */
    private boolean isOnlyP2pDevice(Device device, String typeConnect) {
        boolean isIceServer = !(device.getIceServers() == null || device.getIceServers().size() <= 0);
        boolean isPpcs = isPpcsEnable(device);
        boolean isWebrtc = DeviceTypeHelper.isWebrtc(device.getAttributes()) && isIceServer;
        boolean isWebrtc2 = DeviceTypeHelper.isWebrtc2(device.getAttributes()) && !TextUtils.isEmpty(device.getTgwebrtc2());

        if (typeConnect.equals(CameraDisable.TGWEBRTC) && isWebrtc && !isPpcs && !isWebrtc2) {
            // only Webrtc
            return true;
        }
        if (typeConnect.equals(CameraDisable.TGWEBRTC2) && isWebrtc2 && !isPpcs && !isWebrtc) {
            // only Webrtc2
            return true;
        }

        return typeConnect.equals(CameraDisable.PPCS) && !isWebrtc2 && isPpcs && !isWebrtc;
    }

    /**
     * PPCS needs the attribute flag, a non-empty p2p id and a p2p platform starting with "ppcs"; a
     * null or empty platform fails the check.
     */
    private boolean isPpcsEnable(Device device) {
        boolean isPpcsPlatform = !TextUtils.isEmpty(device.getP2pPlatform()) && device.getP2pPlatform().startsWith("ppcs");

        return DeviceTypeHelper.isPPCS(device.getAttributes()) && !TextUtils.isEmpty(device.getP2pId()) && isPpcsPlatform;
    }

    /**
     * Picks WebRTC v2 only when the device can use it and CameraDisable for this uuid still allows
     * it, or when WebRTC v2 is the device's sole transport, so a disabled type is still used if
     * nothing else exists.
     */
    private boolean isWebrtc2Enable(Device device) {
        CameraDisable disable = new CameraDisable(device.getUuid());
        boolean isWebrtc2Support = DeviceTypeHelper.isWebrtc2(device.getAttributes());
        // Equivalent to isWebrtc2Support || supportDowngrade(device), so a device with two
        // transports passes this step without the WebRTC v2 attribute; the next line still
        // requires a tgwebrtc2 value.
        boolean isWebrtc2 = !(!isWebrtc2Support && !supportDowngrade(device));
        isWebrtc2 = isWebrtc2 && !TextUtils.isEmpty(device.getTgwebrtc2());
        TGLog.i(TAG, "createCamera: uuid = " + device.getUuid() + " isWebrtcV2 enable = " + disable.isWebrtc2Enable());

        // get connect priority
        return isWebrtc2 && (disable.isWebrtc2Enable() || isOnlyP2pDevice(device, CameraDisable.TGWEBRTC2));
    }

    /**
     * Same rule as isWebrtc2Enable for plain WebRTC: usable, and either allowed by CameraDisable
     * or the device's only transport.
     */
    private boolean isWebrtcEnable(Device device) {
        CameraDisable disable = new CameraDisable(device.getUuid());
        boolean isIceServer = !(device.getIceServers() == null || device.getIceServers().size() <= 0);
        TGLog.i(TAG, "createCamera: uuid = " + device.getUuid() + " iceOk = " + isIceServer);
        // The attribute check can be met through supportDowngrade instead, but a non-empty ice
        // server list is always required.
        boolean isWebrtc = !(!DeviceTypeHelper.isWebrtc(device.getAttributes()) && !supportDowngrade(device)) && isIceServer;
        TGLog.i(TAG, "createCamera: uuid = " + device.getUuid() + " isWebrtc enable = " + disable.isWebrtcEnable());

        // get connect priority
        return isWebrtc && (disable.isWebrtcEnable() || isOnlyP2pDevice(device, CameraDisable.TGWEBRTC));
    }

    /**
     * Ignores null and an already listed camera, so repeated calls with the same instance add no
     * duplicates.
     */
    @Deprecated
    public void addCamera(Camera camera) {
        if (camera == null || cameras.contains(camera)) {
            return;
        }

        cameras.add(camera);
    }

    /**
     * Acts only when supportDowngrade finds at least two transports; otherwise it just returns
     * getCamera(device). The first getCamera call may itself create and cache a camera, and it
     * shows whether the current camera is already a Cs2Camera.
     */
    public Camera downgrade(Device device) {
        if (supportDowngrade(device)) {
            Camera c2 = getCamera(device);
            boolean webrtc2Enable = isWebrtc2Enable(device);
            boolean webrtcEnable = isWebrtcEnable(device);
            boolean ppcsEnable = isPpcsEnable(device);
            String time = DateUtil.getCurrentTime();
            String msg = String.format("uuid：%s  time:%s ", device.getUuid(), time);
            CameraDisable disable = new CameraDisable(device.getUuid());
            TGLog.d(TAG, "downgradDe " + JSON.toJSONString(device));
            // With both WebRTC types enabled, v2 is dropped: clearing tgwebrtc2 makes
            // isWebrtc2Enable false, so after the cached entry is removed the final getCamera
            // builds a WebrtcCamera.
            if (webrtc2Enable && webrtcEnable) {
                device.setTgwebrtc2("");
                BizLogWrapper.uploadLogN("switch_webrtc2_webrtc", msg);
                device.setAttributes(device.getAttributes().replace("tgwebrtc2", ""));
                removeCamera(device.getUuid());
                disable.setConnectTypeDisable("tgwebrtc2");
            } else if (!(c2 instanceof Cs2Camera) && ppcsEnable) {
                // Reached when the current camera is not a Cs2Camera and PPCS is usable; the
                // active WebRTC type is disabled and removed from the attributes so the rebuild
                // can fall through to PPCS.
                TGLog.i(TAG, "switchWebrtc2PPCS ");
                if (webrtc2Enable) {
                    device.setTgwebrtc2("");
                    disable.setConnectTypeDisable("tgwebrtc2");
                    BizLogWrapper.uploadLogN("switch_webrtc2_ppcs", msg);
                } else if (webrtcEnable) {
                    disable.setConnectTypeDisable("tgwebrtc");
                    BizLogWrapper.uploadLogN("switch_webrtc_ppcs", msg);
                }
                device.setAttributes(device.getAttributes().replace("webrtc", ""));
                device.setAttributes(device.getAttributes().replace("tgwebrtc", ""));
                removeCamera(device.getUuid());
            }
        }

        // The old entry must be removed before this call; if it is still cached, getCamera returns
        // it unchanged unless its class mismatches a sole transport.
        return getCamera(device);
    }

    /**
     * A null device gives null. A cached camera is reused unless its class differs from the
     * device's only transport; otherwise WebRTC v2, WebRTC, relay and Cs2Camera are tried in that
     * order. A new camera is configured from the device and cached before it is returned. Null
     * comes back when WebRTC has no userID, or when relay or Cs2Camera has neither a p2p id nor a
     * relay value.
     */
    public Camera getCamera(Device device) {
        if (device == null) {
            TGLog.i(TAG, "createCamera: device item is null");
            return null;
        }

        TGLog.i(TAG, "createCamera: device.uuid = " + device.getUuid());
        TGLog.i(TAG, "createCamera: device.p2p_id = " + device.getP2pId());

        Camera c = getCamera(device.getUuid());
        if (c != null) {
            TGLog.i(TAG, "createCamera: got cached camera");

            // The battery flag is refreshed even on a reused camera, and the password only when
            // the camera is kept.
            c.setLowPowerDevice(DeviceTypeHelper.isBattery(device.getAttributes()));

            // E.g. a cached WebrtcCamera for a device that now offers only WebRTC v2 sets
            // removeWebrtc2, so that camera is removed and a Webrtc2Camera is built below.
            boolean removeWebrtc2 = !(c instanceof Webrtc2Camera) && isOnlyP2pDevice(device, CameraDisable.TGWEBRTC2);
            boolean removeWebrtc = !(c instanceof WebrtcCamera) && isOnlyP2pDevice(device, CameraDisable.TGWEBRTC);
            boolean removePpcs = !(c instanceof Cs2Camera) && isOnlyP2pDevice(device, CameraDisable.PPCS);
            if (removeWebrtc2 || removeWebrtc || removePpcs) {
                // connection mode remove
                removeCamera(c);
            } else {
                c.checkPwd = device.getPassword();
                return c;
            }
        }

        // Only the first comma-separated id goes to the relay camera, e.g. "A,B" gives "A";
        // Cs2Camera receives the full getP2pId() string.
        String p2pId = "";
        if (!TextUtils.isEmpty(device.getP2pId())) {
            String[] strings = device.getP2pId().split(",");
            if (strings != null && strings.length > 0) {
                p2pId = strings[0];
            }
        }

        TGLog.i(TAG, "createCamera: device.tg_relay = " + device.getRelay());
        TGLog.i(TAG, "createCamera: userID = " + userID);
        TGLog.i(TAG, "createCamera: getTgwebrtc2 = " + device.getTgwebrtc2());

        // True only when both the first p2p id and the relay string are empty; relay and Cs2Camera
        // creation return null in that case.
        boolean noConnectionInfo = TextUtils.isEmpty(p2pId) && StringUtils.isEmpty(device.getRelay());
        boolean isWebrtcV2 = isWebrtc2Enable(device);
        boolean isWebrtc = isWebrtcEnable(device);
        boolean isPpcs = isPpcsEnable(device);
        TGLog.i(TAG, "createCamera: isWebrtcV2 = " + isWebrtcV2);
        TGLog.i(TAG, "createCamera: isWebrtc = " + isWebrtc);

        if (isWebrtcV2) {
            c = new Webrtc2Camera(HttpConfigurations.getInstance().getAppId(), device.getUuid(), device.getName(), device.getPassword(), device.getTgwebrtc2());
        } else if (isWebrtc) {
            // Returns null without caching anything, so setUserId must be called before a WebRTC
            // device can get a camera.
            if (userID == 0) {
                return null;
            }

            c = new WebrtcCamera(String.valueOf(userID), device.getUuid(), device.getName(), device.getPassword(), JSON.toJSONString(device.getIceServers()));
        } else if (DeviceTypeHelper.isRelay(device.getAttributes())) {
            if (noConnectionInfo) {
                TGLog.i(TAG, "createCamera: p2pId empty and tg_relay empty");
                return null;
            } else {
                TGLog.i(TAG, "createCamera: create Rcclt2Camera");
                c = new Rcclt2Camera(device.getUuid(), p2pId, device.getName(), device.getPassword(), device.getRelay());
            }
        } else if (isPpcs || enableLocalApConnect || !isWebrtc || !isWebrtcV2) {
            // The enclosing condition always holds at this point because isWebrtcV2 is already
            // false, which makes Cs2Camera the fallback for every remaining device.
            if (noConnectionInfo) {
                TGLog.i(TAG, "createCamera: p2pId empty and tg_relay empty");
                return null;
            } else {
                TGLog.i(TAG, "createCamera: create Cs2Camera");
                Cs2Camera cs2Camera = new Cs2Camera(device.getUuid(), device.getP2pId(), device.getName(), device.getPassword());
                cs2Camera.setP2pStateServer(device.getP2pStateServer());
                c = cs2Camera;
            }
        }

        // Every path that did not return early has assigned c, so these fields are set on the new
        // camera.
        c.deviceId = device.getId();
        c.preConnect = device.getPreConnect();
        c.device_type = device.getProductType();
        c.is_online = device.isOnlineValue();
        c.deviceAttrs = device.getAttributes();
        c.setLowPowerDevice(DeviceTypeHelper.isBattery(device.getAttributes()));
        // In local AP mode LAN search is enabled and the share flag, decrypt key and platform are
        // not copied onto the new camera.
        if (enableLocalApConnect) {
            c.enableLanSearch();
        } else {
            c.isShared = device.ownByShare();
            c.desKey = device.getDecryptKey();
            c.p2pPlatform = device.getP2pPlatform();
        }

        // Caching here is what lets getCamera(String), updateCamera and removeCamera find this
        // instance later.
        addCamera(c);

        TGLog.i(TAG, "createCamera: final instance = " + c);

        return c;
    }

    public void initSDK(Context context) {
        Cs2Camera.initIOTC();
        WebrtcCamera.initSDk(context);
    }

    public boolean isEnableLocalApConnect() {
        return enableLocalApConnect;
    }

    /**
     * Disconnects every listed camera and closes WebRTC v2 signaling, but unlike
     * removeCamera(Camera) does not clear listeners before the list is emptied.
     */
    public void removeAll() {
        for (Camera camera : cameras) {
            if (camera != null) {
                camera.disconnect();
                if (camera instanceof Webrtc2Camera) {
                    ((Webrtc2Camera) camera).signaling.close();
                }
            }
        }
        cameras.clear();
    }

    /**
     * An empty uuid does nothing; otherwise the first camera with that uid is cleared,
     * disconnected and removed.
     */
    public void removeCamera(String uuid) {
        if (StringUtils.isEmpty(uuid)) {
            return;
        }

        Camera camera = getCamera(uuid);
        if (camera != null) {
            removeCamera(camera);
        }
    }

    public void setEnableLocalApConnect(boolean enableLocalApConnect) {
        this.enableLocalApConnect = enableLocalApConnect;
    }

    public void setUserId(int userID) {
        TGLog.i(TAG, "[setUserId] " + userID);
        this.userID = userID;
    }

    /**
     * True when at least two of these are available: WebRTC v2 (attribute plus tgwebrtc2), WebRTC
     * (attribute plus ice servers) and PPCS. E.g. WebRTC with PPCS gives true, WebRTC v2 alone
     * gives false.
     */
    public boolean supportDowngrade(Device device) {
        boolean isWebrtc2 = DeviceTypeHelper.isWebrtc2(device.getAttributes()) && !TextUtils.isEmpty(device.getTgwebrtc2());
        boolean isIceServer = !(device.getIceServers() == null || device.getIceServers().size() <= 0);
        boolean isWebrtc = DeviceTypeHelper.isWebrtc(device.getAttributes()) && isIceServer;
        boolean isPpcs = DeviceTypeHelper.isPPCS(device.getAttributes()) && !TextUtils.isEmpty(device.getP2pId())
                && !TextUtils.isEmpty(device.getP2pPlatform()) && device.getP2pPlatform().startsWith("ppcs");
        if (isWebrtc2 && isWebrtc) {
            return true;
        } else if (isWebrtc2 && isPpcs) {
            return true;
        } else return isWebrtc && isPpcs;
    }

    /**
     * Refreshes an already cached camera only. It never creates a camera or changes its class, so
     * a device whose transport changed needs getCamera or downgrade.
     */
    public void updateCamera(Device device) {
        if (device == null) {
            return;
        }

        Camera camera = getCamera(device.getUuid());
        if (camera == null) {
            return;
        }

        // A null or empty getP2pId() yields an empty first part and keeps the
        // old p2pid.
        String p2pId = TextUtils.isEmpty(device.getP2pId()) ? "" : device.getP2pId().split(",")[0];
        if (!TextUtils.isEmpty(p2pId)) {
            camera.p2pid = p2pId;
        }
        camera.deviceId = device.getId();
        camera.preConnect = device.getPreConnect();
        camera.deviceName = device.getName();
        camera.checkPwd = device.getPassword();
        camera.device_type = device.getProductType();
        camera.deviceAttrs = device.getAttributes();
        camera.is_online = device.isOnlineValue();
        camera.setLowPowerDevice(DeviceTypeHelper.isBattery(device.getAttributes()));
        if (enableLocalApConnect) {
            camera.enableLanSearch();
        } else {
            camera.isShared = device.ownByShare();
            camera.desKey = device.getDecryptKey();
            camera.p2pPlatform = device.getP2pPlatform();
            // Outside local AP mode, a device reported offline has its connected camera
            // disconnected, while the entry stays cached.
            if (!device.online() && camera.isConnected()) {
                camera.disconnect();
            }
        }
    }

    private CameraHub() {
    }

    /**
     * Listeners are cleared and the connection dropped, plus WebRTC v2 signaling closed, before
     * the entry leaves the list.
     */
    public void removeCamera(Camera camera) {
        if (camera == null) {
            return;
        }

        camera.clearListener();
        camera.disconnect();
        if (camera instanceof Webrtc2Camera) {
            ((Webrtc2Camera) camera).signaling.close();
        }
        cameras.remove(camera);
    }

    /**
     * Null entries are skipped and an empty uuid never matches, so a null or empty uuid returns
     * null.
     */
    public Camera getCamera(String uuid) {
        for (Camera camera : cameras) {
            if (camera == null) {
                continue;
            }

            if (!StringUtils.isEmpty(uuid) && uuid.equals(camera.uid)) {
                return camera;
            }
        }

        return null;
    }

    /**
     * The single CameraHub is created when getInstance first touches this holder class.
     */
    private static class InstanceHolder {
        private static final CameraHub INSTANCE = new CameraHub();
    }
}
