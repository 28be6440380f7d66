/*
 * Sits between the transport and the app. It forwards each reply and each connection state,
 * unchanged and in list order, to every listener in camera.onICameraListenerList.
 */
package com.tg.app.camera;

import com.tg.appcommon.android.TGLog;
import com.tg.data.media.OnICameraListener;

/**
 * The camera's internal listener: passes every command reply and state change on to the
 * listeners registered on the camera.
 */
public class InstanceHolder implements OnICameraListener {
    private static final String TAG = "InstanceHolder";
    private final Camera camera;
    private final String uid;

    public InstanceHolder(Camera camera, String uid) {
        this.camera = camera;
        this.uid = uid;
    }

    @Override
    public void receiveIOCtrlData(int type, byte[] data) {
        // The same data array reaches every listener, so a listener that changes its contents
        // changes what later listeners see.
        for (OnICameraListener listener : camera.onICameraListenerList) {
            listener.receiveIOCtrlData(type, data);
        }
    }

    @Override
    public void receiveUpdateConnectStates(int state) {
        // uid is used only in this log line.
        TGLog.i(TAG, uid + " state = " + state + ", listeners = " + camera.onICameraListenerList.size());
        for (OnICameraListener listener : camera.onICameraListenerList) {
            listener.receiveUpdateConnectStates(state);
        }
    }
}
