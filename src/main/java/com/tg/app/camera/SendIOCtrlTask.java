/*
 * The result of each send is only logged; a command that fails is not retried.
 */
package com.tg.app.camera;

import com.tg.appcommon.android.TGLog;

import java.util.concurrent.TimeUnit;

/**
 * Send-thread body: takes queued commands in FIFO order and writes each through the transport
 * until the camera clears isRunningSendIOCtrlThread.
 */
public class SendIOCtrlTask implements Runnable {
    private static final String TAG = "SendIOCtrlTask";
    private final Camera camera;

    public SendIOCtrlTask(Camera camera) {
        this.camera = camera;
    }

    @Override
    public void run() {
        TGLog.i(TAG, camera.uid + " send IOCtrl thread start");
        while (camera.isRunningSendIOCtrlThread) {
            IOCtrlMsg msg;
            try {
                // The 500 ms timeout lets the loop notice a cleared flag within half a second even
                // when nothing is queued. An interrupt ends the thread at once.
                msg = camera.ioCtrlQueue.poll(500, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                break;
            }
            // The flag is checked again, so a message taken just after stopping is dropped instead
            // of sent.
            if (msg != null && camera.isRunningSendIOCtrlThread) {
                int ret = camera.sendIOCtrl(msg);
                TGLog.i(TAG, camera.uid + " sent IOCtrl type = " + msg.ioType + ", ret = " + ret);
            }
        }
        TGLog.i(TAG, camera.uid + " send IOCtrl thread exit");
    }
}
