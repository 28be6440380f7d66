/*
 * A mutable bean that the JSON binder fills through its setters; beyond the accessors, only
 * online() interprets a value. DeviceFacade keeps the record it receives and passes it to
 * CameraHub, both to build a camera and to ask for a downgrade.
 */
package com.brirolin.core.data.structure;

import java.util.List;
import java.util.Map;

/**
 * A device as the server lists it (parsed with fastjson): identity, connection data for each
 * transport (PPCS p2p ids and platform, wake-up state servers, relay, WebRTC ICE servers and
 * WebRTC2 key) and its attribute JSON text.
 */
public class Device {
    private long id;
    private String uuid;
    private String name;
    private String password;
    private String p2pId;
    private String p2pPlatform;
    private String p2pStateServer;
    private String relay;
    private String tgwebrtc2;
    /**
     * Kept as JSON text; nothing here parses it.
     */
    private String attributes;
    /**
     * Elements are untyped Objects, shaped however the JSON binder produces them.
     */
    private List<Object> iceServers;
    private int preConnect;
    private String productType;
    /**
     * Stored as an int; online() treats only 1 as online, so 0, 2 or any other value reads as
     * offline.
     */
    private int isOnline;
    private boolean shared;
    private String decryptKey;
    /**
     * Null unless set, so callers must check it before looking up an ability.
     */
    private Map<String, String> abilities;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    /** Comma-separated p2p ids. */
    public String getP2pId() { return p2pId; }
    public void setP2pId(String p2pId) { this.p2pId = p2pId; }
    /** "ppcs:<server>" for PPCS devices. */
    public String getP2pPlatform() { return p2pPlatform; }
    public void setP2pPlatform(String p2pPlatform) { this.p2pPlatform = p2pPlatform; }
    /** Comma-separated wake-up/state servers, each "scheme://host:port". */
    public String getP2pStateServer() { return p2pStateServer; }
    public void setP2pStateServer(String p2pStateServer) { this.p2pStateServer = p2pStateServer; }
    public String getRelay() { return relay; }
    public void setRelay(String relay) { this.relay = relay; }
    public String getTgwebrtc2() { return tgwebrtc2; }
    public void setTgwebrtc2(String tgwebrtc2) { this.tgwebrtc2 = tgwebrtc2; }
    public String getAttributes() { return attributes; }
    public void setAttributes(String attributes) { this.attributes = attributes; }
    public List<Object> getIceServers() { return iceServers; }
    public void setIceServers(List<Object> iceServers) { this.iceServers = iceServers; }
    public int getPreConnect() { return preConnect; }
    public void setPreConnect(int preConnect) { this.preConnect = preConnect; }
    public String getProductType() { return productType; }
    public void setProductType(String productType) { this.productType = productType; }
    /**
     * isOnlineValue() and getIsOnline() both return the raw int; only getIsOnline() pairs with the
     * setter as a bean property.
     */
    public int isOnlineValue() { return isOnline; }
    public int getIsOnline() { return isOnline; }
    public void setIsOnline(int isOnline) { this.isOnline = isOnline; }
    public boolean online() { return isOnline == 1; }
    /**
     * isShared() and ownByShare() read the same flag.
     */
    public boolean isShared() { return shared; }
    public void setShared(boolean shared) { this.shared = shared; }
    /** True when the device was shared to this user rather than owned. */
    public boolean ownByShare() { return shared; }
    public String getDecryptKey() { return decryptKey; }
    public void setDecryptKey(String decryptKey) { this.decryptKey = decryptKey; }
    /** Ability name to its configuration, e.g. "Screen" = "h264:640x480". */
    public Map<String, String> getAbilities() { return abilities; }
    public void setAbilities(Map<String, String> abilities) { this.abilities = abilities; }
}
