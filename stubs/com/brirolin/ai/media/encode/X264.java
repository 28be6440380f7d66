// Stand-in for the native x264 encoder wrapper (JNI library). No real H.264 is produced: each
// frame becomes Annex-B NAL units that carry only its number, with SPS + IDR on key frames, so
// the capture code runs and sees the frame kinds a real encoder gives.
package com.brirolin.ai.media.encode;

public final class X264 {
    private static int keyFrameInterval;
    private static int frameNo = -1;

    private X264() {
    }

    public static synchronized int initialize(int width, int height, int bitrate, int frameRate, int keyFrameIntervalSec, boolean annexB) {
        if (width <= 0 || height <= 0) {
            return -1;
        }
        keyFrameInterval = Math.max(1, frameRate * keyFrameIntervalSec);
        frameNo = 0;
        return 0;
    }

    public static synchronized byte[] encode(int width, int height, byte[] data, boolean forceKeyFrame) {
        if (frameNo < 0 || data == null || data.length < width * height * 3 / 2) {
            return null;
        }
        int n = frameNo++;
        byte[] no = {(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n};
        boolean key = forceKeyFrame || n % keyFrameInterval == 0;
        if (!key) {
            return nal(0x41, no);
        }
        byte[] sps = nal(0x67, new byte[]{66, 0, 30});
        byte[] idr = nal(0x65, no);
        byte[] out = new byte[sps.length + idr.length];
        System.arraycopy(sps, 0, out, 0, sps.length);
        System.arraycopy(idr, 0, out, sps.length, idr.length);
        return out;
    }

    public static synchronized void cleanup() {
        frameNo = -1;
    }

    private static byte[] nal(int header, byte[] body) {
        byte[] out = new byte[5 + body.length];
        out[3] = 1;
        out[4] = (byte) header;
        System.arraycopy(body, 0, out, 5, body.length);
        return out;
    }
}
