/*
 * Packs IOCtrl request bodies into fixed-size little-endian byte arrays and decodes two reply
 * layouts. Most builders size a ByteBuffer through le and write the fields in struct order. A new
 * ByteBuffer is zero-filled, so any bytes left unwritten, such as reserved tails or the rest of a
 * short password, go out as zeros. STimeDay.parseContent is shared by the event-list and playback
 * builders, which embed its 8 bytes inline. SFrameInfo writes the same 16-byte header that
 * RecvAudioTask reads back.
 */
package com.tg.app.camera;

import com.tg.appcommon.android.Packet;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;

/**
 * Bodies of the IOCtrl commands, packed little-endian in the TUTK AVIOCTRL struct layouts.
 */
public class AVIOCTRLDEFs {

    /**
     * Multi-byte fields are written low byte first. The array keeps the given size even when fewer
     * bytes are put, so the struct's full length is always sent.
     */
    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Four-byte body for commands whose only field is one int; it holds the same bytes as
     * le(4).putInt(value).
     */
    private static byte[] oneInt(int value) {
        return Packet.intToByteArray_Little(value);
    }

    /** {int channel; int cameraIndex} */
    public static class SMsgAVIoctrlAVStream {
        public static byte[] parseContent(int channel, int cameraIndex) {
            // channel lands at bytes 0-3 and cameraIndex at bytes 4-7.
            return le(8).putInt(channel).putInt(cameraIndex).array();
        }
    }

    /** {char password[64]; int lanSearch} */
    public static class SMsgAVIoctrlExPassWordReq {
        public static byte[] parseContent(byte[] pwd, int lanSearch) {
            ByteBuffer buf = le(68);
            // Passwords longer than 64 bytes are cut at 64. Shorter ones leave zeros behind them:
            // an 8-byte password fills bytes 0-7, and bytes 8-63 stay zero.
            buf.put(pwd, 0, Math.min(pwd.length, 64));
            // Jumping to 64 puts lanSearch at bytes 64-67, whatever the password length was.
            buf.position(64);
            return buf.putInt(lanSearch).array();
        }
    }

    /** {int channel; uchar quality; uchar reserved[3]} */
    public static class SMsgAVIoctrlSetStreamCtrlReq {
        public static byte[] parseContent(int channel, byte quality) {
            // quality sits at byte 4; bytes 5-7 stay zero as the reserved tail.
            return le(8).putInt(channel).put(quality).array();
        }
    }

    /** {ushort year; uchar month, day, wday, hour, minute, second}, local time. */
    public static class STimeDay {
        public int year;
        public int month;
        public int day;
        public int wday;
        public int hour;
        public int minute;
        public int second;

        public STimeDay(byte[] data) {
            // data needs at least 8 bytes. The year is masked to unsigned, so values above 32767
            // do not come out negative.
            year = Packet.byteArrayToShort_Little(data, 0) & 0xFFFF;
            month = data[2] & 0xFF;
            day = data[3] & 0xFF;
            wday = data[4] & 0xFF;
            hour = data[5] & 0xFF;
            minute = data[6] & 0xFF;
            second = data[7] & 0xFF;
        }

        public static byte[] parseContent(long timeMs) {
            // Uses the default time zone, so the device receives the phone's local wall-clock
            // time.
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(timeMs);
            // Calendar months run 0-11, hence the +1. DAY_OF_WEEK runs from 1 (Sunday) to 7, so
            // the -1 gives Sunday 0 through Saturday 6. The year is cut to 16 bits.
            return le(8).putShort((short) c.get(Calendar.YEAR)).put((byte) (c.get(Calendar.MONTH) + 1))
                    .put((byte) c.get(Calendar.DAY_OF_MONTH)).put((byte) (c.get(Calendar.DAY_OF_WEEK) - 1))
                    .put((byte) c.get(Calendar.HOUR_OF_DAY)).put((byte) c.get(Calendar.MINUTE))
                    .put((byte) c.get(Calendar.SECOND)).array();
        }
    }

    /** {int channel; STimeDay start; STimeDay end; uchar event; uchar status; uchar reserved[2]} */
    public static class SMsgAVIoctrlExListEventReq {
        public static byte[] parseContent(long beginMs, long endMs, int event, byte status) {
            // The channel is always written as 0. The fields put 4 + 8 + 8 + 1 + 1 = 22 bytes,
            // leaving the 2 reserved bytes zero.
            return le(24).putInt(0).put(STimeDay.parseContent(beginMs)).put(STimeDay.parseContent(endMs))
                    .put((byte) event).put(status).array();
        }
    }

    /** {int channel; int command; int param; STimeDay time; uchar reserved[4]} */
    public static class SMsgAVIoctrlPlayRecord {
        public static byte[] parseContent(int channel, int command, int param, long timeMs) {
            // Three ints and one STimeDay fill 20 bytes; the last 4 reserved bytes stay zero.
            return le(24).putInt(channel).putInt(command).putInt(param).put(STimeDay.parseContent(timeMs)).array();
        }
    }

    /** {uchar control, speed, point, limit, aux, channel; uchar reserved[2]} */
    public static class SMsgAVIoctrlPtzCmd {
        public static byte[] parseContent(byte control, byte speed, byte point, byte limit, byte aux, byte channel) {
            // Single bytes need no byte order; the two trailing zeros are the reserved bytes.
            return new byte[]{control, speed, point, limit, aux, channel, 0, 0};
        }
    }

    /** {int x; int y; int zoom; int speed} */
    public static class SMsgAVIoctrlPtzShortCmd {
        public static byte[] parseContent(int x, int y, int zoom, int speed) {
            return le(16).putInt(x).putInt(y).putInt(zoom).putInt(speed).array();
        }
    }

    /** {float x; float y; float zoom; int mode; int lens} */
    public static class Tcis_SetPtzPosReq {
        public static byte[] parseContent(float x, float y, float zoom, int mode, int lens) {
            // The floats are written as IEEE 754 bits in little-endian order and take bytes 0-11.
            // mode follows at byte 12 and lens at byte 16.
            return le(20).putFloat(x).putFloat(y).putFloat(zoom).putInt(mode).putInt(lens).array();
        }

        /** The position alone, {float x; float y; float zoom}, as a preset item carries it. */
        public static byte[] parseContent(float x, float y, float zoom) {
            return le(12).putFloat(x).putFloat(y).putFloat(zoom).array();
        }
    }

    public static class Tcis_SetMicroPhoneReq {
        public static byte[] parseContent(int status) {
            return oneInt(status);
        }
    }

    public static class Tcis_SetCameraStatus {
        public static byte[] parseContent(int status) {
            return oneInt(status);
        }
    }

    public static class Tcis_AlarmLightState {
        public static byte[] parseContent(int state) {
            return oneInt(state);
        }
    }

    public static class Tcis_AnswerToCall {
        public static byte[] parseContent(int state) {
            return oneInt(state);
        }
    }

    public static class Tcis_SetPrimaryView {
        public static byte[] parseContent(int viewType) {
            return oneInt(viewType);
        }
    }

    /** {int mask; int flags}: the AI detections switched on. */
    public static class Tcis_AiStatus {
        public static byte[] parseContent(int mask, int flags) {
            return le(8).putInt(mask).putInt(flags).array();
        }
    }

    /** {int mode; uchar reserved[4]}: light or night-vision mode. */
    public static class SMsgAVIoctrlSetDoubleLightReq {
        public static byte[] parseContent(int mode) {
            return le(8).putInt(mode).array();
        }
    }

    /** {uchar visible; uchar reserved[3]}: whether the motion area is drawn on the picture. */
    public static class SMsgAVIoctrlSetAreaStateReq {
        public static byte[] parseContent(boolean visible) {
            // true becomes 1 and false 0; bytes 1-3 stay zero.
            return new byte[]{(byte) (visible ? 1 : 0), 0, 0, 0};
        }
    }

    /** {int storage; uchar reserved[4]}: formats the storage with this index. */
    public static class SMsgAVIoctrlFormatExtStorageReq {
        public static byte[] parseContent(int storage) {
            return le(8).putInt(storage).array();
        }
    }

    /** {uchar reserved[4]}: asks for the device info (model, version, storage). */
    public static class SMsgAVIoctrlDeviceInfoReq {
        public static byte[] parseContent() {
            return new byte[4];
        }
    }

    /** Reply type 1: {int cmd; int err}. */
    public static class Tcis_ErrorResp {
        public int cmd;
        public int err;

        public Tcis_ErrorResp(byte[] data) {
            // A null or short reply leaves the fields at 0. Under 4 bytes neither field is read,
            // and 4 to 7 bytes give only cmd.
            if (data != null && data.length >= 4) {
                cmd = Packet.byteArrayToInt_Little(data, 0);
            }
            if (data != null && data.length >= 8) {
                err = Packet.byteArrayToInt_Little(data, 4);
            }
        }
    }

    /**
     * 16-byte media frame header: {ushort codec; uchar flags; uchar camIndex; uchar onlineNum;
     * uchar reserve[3]; int dataLen; int timestamp}.
     */
    public static class SFrameInfo {
        public static byte[] parseContent(short codec, byte flags, byte camIndex, byte onlineNum, int dataLen, int timestamp) {
            // The three zero bytes fill reserve, so dataLen lands at offset 8 and timestamp at
            // offset 12, the offsets RecvAudioTask reads.
            return le(16).putShort(codec).put(flags).put(camIndex).put(onlineNum).put(new byte[3])
                    .putInt(dataLen).putInt(timestamp).array();
        }
    }
}
