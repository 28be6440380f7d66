/*
 * Holds one camera and packs commands for it; each call builds the body and passes it to
 * camera.sendIOCtrl.
 */
package com.tg.app.camera;

/**
 * Builds and queues commands on a camera.
 */
public class CameraCMDHelper {
    private final Camera camera;

    public CameraCMDHelper(Camera camera) {
        this.camera = camera;
    }

    /** SETSTREAMCTRL_REQ (800): the quality (resolution) of one stream. */
    public void setStreamCtrlCMD(int stream, int resolution) {
        // The resolution is cast to a byte, which keeps only its low 8 bits.
        camera.sendIOCtrl(800, AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(stream, (byte) resolution));
    }
}
