/*
 * The fields are final and set once in the constructor; the send task passes the message to
 * camera.sendIOCtrl.
 */
package com.tg.app.camera;

/**
 * One queued IOCtrl command: its type and body. A message of type MSG_TYPE_BINARY carries an
 * already packed buffer (header included) that is written unchanged.
 */
public class IOCtrlMsg {
    public static final int MSG_TYPE_BINARY = -1;

    public final int ioType;
    public final byte[] ioCtrlBuf;
    public final int ioCtrlBufSize;

    public IOCtrlMsg(int ioType, byte[] buf) {
        this.ioType = ioType;
        // A null body becomes an empty array, so ioCtrlBufSize is 0 and readers never see null.
        this.ioCtrlBuf = buf == null ? new byte[0] : buf;
        this.ioCtrlBufSize = this.ioCtrlBuf.length;
    }
}
