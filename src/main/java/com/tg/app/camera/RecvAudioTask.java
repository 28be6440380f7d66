/*
 * Runs on a thread of its own. sessionID and the channel's running state are re-read before every
 * header read, so a negative session or a stopped channel ends the thread once the current read
 * returns. Frames that fail a check are skipped with continue and never end the loop.
 */
package com.tg.app.camera;

import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;
import com.tg.data.media.OnICameraAVListener;

/**
 * Audio read loop of one channel (1 live, 4 playback): reads the 16-byte frame header and the
 * payload, and while audio is on passes the frame to the camera's listener.
 */
public class RecvAudioTask implements Runnable {
    private static final String TAG = "RecvAudioTask";
    private final P2pCamera camera;
    private final int channel;

    public RecvAudioTask(P2pCamera camera, int channel) {
        this.camera = camera;
        this.channel = channel;
    }

    @Override
    public void run() {
        TGLog.i(TAG, camera.uid + " audio channel " + channel + " start");
        while (camera.sessionID >= 0 && camera.isReadChannelRuning(channel)) {
            byte[] header = camera.readP2PData((byte) channel, 16);
            // A failed or short read is skipped, and the loop tries again.
            if (header == null || header.length < 16) {
                continue;
            }
            // Only the first byte of the two-byte codec field is used.
            int codec = header[0] & 0xFF;
            int flags = header[2] & 0xFF;
            int size = Packet.byteArrayToInt_Little(header, 8);
            int timestamp = Packet.byteArrayToInt_Little(header, 12);
            // Frames outside 1 to 65536 bytes are skipped.
            if (size <= 0 || size > 65536) {
                continue;
            }
            byte[] data;
            // The transport may return the header and payload together. With size 320, a 336-byte
            // read has its payload copied from offset 16; any other length triggers a separate
            // read of size bytes.
            if (header.length == 16 + size) {
                data = new byte[size];
                System.arraycopy(header, 16, data, 0, size);
            } else {
                data = camera.readP2PData((byte) channel, size);
            }
            OnICameraAVListener listener = camera.cameraAVListener;
            // The payload is read before this check, so muted live audio and paused playback are
            // consumed and then dropped. The listener was read once into a local, so it cannot
            // change between the check and the call.
            if (data == null || listener == null || (channel == 1 && !camera.isPlayAudio) || camera.isPlaybackPause) {
                continue;
            }
            AVFrames frame = new AVFrames(flags, data, timestamp);
            frame.setMediaCodec(codec);
            frame.setPlayback(channel == 4);
            listener.receiveAudioData(frame);
        }
        TGLog.i(TAG, camera.uid + " audio channel " + channel + " exit");
    }
}
