// Stands in for the camera's side of the instructions that DeviceServer does not answer itself
// (battery, signal, doorbell call state, motion detection with its zones, cruise tracks): it keeps
// their state and answers in the layouts com.brirolin.core.universal.instructions parse.
package device;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/** Settings of one camera beyond DeviceServer's own; called under the DeviceServer's lock. */
final class InstructionSettings {
    private int batteryMode = 1, batteryLevel = 80, batteryLow = 20, networkType = 1, signalLevel = 4;
    private int callState, cruiseStay = 10, cruiseActive;
    /** The motion settings as last written: {int; short enable; short areaType; int sensitivity; uchar hasZone, excludeZone; short rects; rects; polygons}. */
    private byte[] motion = le(16).putShort(4, (short) 1).putInt(8, 50).array();
    /** Named cruise tracks by index, each as sent: {name[32]; short index; short action; short count; short presets[]}. */
    private final Map<Integer, byte[]> tracks = new TreeMap<>();

    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** The reply body for this command, or null when DeviceServer answers it. */
    byte[] answer(int type, byte[] body) {
        ByteBuffer b = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
        switch (type) {
            case 1062:
                return le(12).putInt(batteryMode).putInt(batteryLevel).putInt(batteryLow).array();
            case 1064:
                return le(8).putInt(networkType).putInt(signalLevel).array();
            case 1104:
                callState = b.getInt(0);
                return le(4).array();
            case 806:
                return motion;
            case 804:
                motion = body;
                return le(4).array();
            case 1142: // {int ability}: 1 the ability {int; short max; short type}, 0 the tracks
                return b.getInt(0) == 1 ? le(8).putShort(4, (short) 8).putShort(6, (short) 1).array() : tracks();
            case 1140: // {int; short type; short 1; short stay; short 0} + one track; action 1 deletes it
                int index = b.getShort(44);
                if (b.getShort(46) == 1) {
                    tracks.remove(index);
                } else {
                    cruiseStay = b.getShort(8);
                    tracks.put(index, Arrays.copyOfRange(body, 12, body.length));
                }
                return le(4).array();
            case 4097: // PTZ control 10 runs the cruise track named by point; DeviceServer answers
                if (body[0] == 10) {
                    cruiseActive = body[2];
                }
                return null;
            default:
                return null;
        }
    }

    /** {int; short type; short count; short stay; short active} + the tracks. */
    private byte[] tracks() {
        ByteBuffer b = le(12 + tracks.values().stream().mapToInt(t -> t.length).sum())
                .putInt(0).putShort((short) 1).putShort((short) tracks.size()).putShort((short) cruiseStay).putShort((short) cruiseActive);
        tracks.values().forEach(b::put);
        return b.array();
    }
}
