/*
 * Builds a v1 camera by passing an empty string as Webrtc2Camera's last argument, then filling the
 * inherited iceServers list from a JSON array of server entries.
 */
package com.brirolin.module.camera.webrtc;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.webrtc.PeerConnection;

import java.util.ArrayList;
import java.util.List;

/**
 * WebRTC (v1) transport: the same call flow as Webrtc2Camera, with the logged-in user id as
 * caller and the device's own ICE servers (JSON list of {urls|url, username, credential}).
 */
public class WebrtcCamera extends Webrtc2Camera {
    public static final String TAG = "WebrtcCamera";

    public WebrtcCamera(String userId, String uuid, String name, String password, String iceServersJson) {
        super(userId, uuid, name, password, "");
        JSONArray servers = JSON.parseArray(iceServersJson);
        // A null parse result is checked before size(), so it adds no servers instead of throwing.
        for (int i = 0; servers != null && i < servers.size(); i++) {
            JSONObject server = servers.getJSONObject(i);
            // "urls" wins over "url". Either may be a single string or an array: {"url":"stun:h"}
            // gives a one-element list, and {"urls":["a","b"]} gives two.
            Object urls = server.containsKey("urls") ? server.get("urls") : server.get("url");
            List<String> list = new ArrayList<>();
            if (urls instanceof JSONArray) {
                list.addAll(((JSONArray) urls).toJavaList(String.class));
            } else if (urls != null) {
                // Any other non-array value is added by its string form. An entry with neither key
                // still adds a server with an empty URL list.
                list.add(urls.toString());
            }
            // A missing username or credential is replaced by an empty string before building the
            // server.
            iceServers.add(PeerConnection.IceServer.builder(list)
                    .setUsername(server.getString("username") == null ? "" : server.getString("username"))
                    .setPassword(server.getString("credential") == null ? "" : server.getString("credential"))
                    .createIceServer());
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
