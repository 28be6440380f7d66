/*
 * Reads and writes one boolean preference per device and transport; a transport counts as enabled
 * until setConnectTypeDisable stores true for it.
 */
package com.brirolin.module.camera.hub;

import com.brirolin.base.toolkit.GlobalApplicationContext;
import com.brirolin.base.toolkit.PreferenceUtil;

/**
 * Per-device record of the transports a downgrade switched off, kept in preferences so the next
 * camera for the uuid skips them.
 */
public class CameraDisable {
    public static final String TGWEBRTC = "tgwebrtc";
    public static final String TGWEBRTC2 = "tgwebrtc2";
    public static final String PPCS = "ppcs";

    private final String uuid;

    public CameraDisable(String uuid) {
        this.uuid = uuid;
    }

    public boolean isWebrtc2Enable() {
        return !isDisabled(TGWEBRTC2);
    }

    public boolean isWebrtcEnable() {
        return !isDisabled(TGWEBRTC);
    }

    /**
     * The flag stays set in preferences; nothing here clears it.
     */
    public void setConnectTypeDisable(String type) {
        PreferenceUtil.setBoolean(GlobalApplicationContext.application(), key(type), true);
    }

    private boolean isDisabled(String type) {
        return PreferenceUtil.getBoolean(GlobalApplicationContext.application(), key(type), false);
    }

    private String key(String type) {
        // For uuid abc and type tgwebrtc2 the key is camera_disable_abc_tgwebrtc2, so every device
        // has its own flags.
        return "camera_disable_" + uuid + "_" + type;
    }
}
