/*
 * One static builder; callers put the body after the returned header.
 */
package com.tg.app.camera;

import com.tg.appcommon.android.Packet;

/**
 * The 8-byte command header: int32 LE type, then int32 LE body size.
 */
public class IOCtrlHeaderMsg {
    /**
     * size counts only the body. For type 800 with an 8-byte body, the header is 20 03 00 00 08 00
     * 00 00.
     */
    public static byte[] parseContent(int ioType, int size) {
        byte[] header = new byte[8];
        System.arraycopy(Packet.intToByteArray_Little(ioType), 0, header, 0, 4);
        System.arraycopy(Packet.intToByteArray_Little(size), 0, header, 4, 4);
        return header;
    }
}
