// Stands in for a WebRTC camera's signalling end: on the push-server stand-in it hears the app's
// 42["webrtc",{"to":uuid,"message":"{type:offer,id,sdp}"}] for its uuid and answers through the
// same server with an "answer" (SDP in Base64) and a "candidate" (Base64 of the candidate JSON)
// naming 127.0.0.1 and the port of the device stand-in, which then serves the data channel.
package device;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import push.PushServer;

public final class WebrtcSignalling {
    private static final Gson GSON = new Gson();

    /** Answers offers to uuid on push with the device stand-in listening on devicePort. */
    public static void answer(PushServer push, String uuid, int devicePort) {
        push.listeners.add(text -> {
            if (!text.startsWith("42[\"webrtc\"")) {
                return;
            }
            JsonObject signal = GSON.fromJson(text.substring(2), JsonArray.class).get(1).getAsJsonObject();
            JsonObject offer = GSON.fromJson(signal.get("message").getAsString(), JsonObject.class);
            if (signal.get("to").getAsString().equals(uuid) && "offer".equals(offer.get("type").getAsString())) {
                String id = offer.get("id").getAsString();
                send(push, uuid, "answer", id, "v=0\r\no=- 1 1 IN IP4 127.0.0.1\r\ns=-\r\nm=application " + devicePort
                        + " TCP webrtc-datachannel\r\nc=IN IP4 127.0.0.1\r\n");
                send(push, uuid, "candidate", id, "{\"sdpMid\":\"0\",\"sdpMLineIndex\":0,\"candidate\":"
                        + "\"candidate:1 1 tcp 2130706431 127.0.0.1 " + devicePort + " typ host\"}");
            }
        });
    }

    private static void send(PushServer push, String uuid, String type, String id, String sdp) {
        JsonObject message = new JsonObject();
        message.addProperty("type", type);
        message.addProperty("id", id);
        message.addProperty("sdp", Base64.getEncoder().encodeToString(sdp.getBytes(StandardCharsets.UTF_8)));
        JsonObject signal = new JsonObject();
        signal.addProperty("to", "app");
        signal.addProperty("from", uuid);
        signal.addProperty("message", message.toString());
        push.emit("webrtc", signal.toString());
    }
}
