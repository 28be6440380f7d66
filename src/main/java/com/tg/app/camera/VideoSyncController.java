/*
 * VideoBuffering calls onFrameReady for each frame it releases. The listeners and the showing
 * state are read from the task's P2pCamera on every frame, so changes apply from the next frame.
 */
package com.tg.app.camera;

import com.brirolin.core.buffering.VideoBuffering;
import com.tg.data.http.entity.AVFrames;
import com.tg.data.media.OnICameraAVListener;

/**
 * Hands the frames VideoBuffering releases to the listeners: the per-channel listener when the
 * channel is showing with one registered, otherwise the camera's listener (sub type 0 as main
 * video, any other sub type as sub video).
 */
public class VideoSyncController implements VideoBuffering.OnFrameReady {
    private final VideoReceiveTask task;

    public VideoSyncController(VideoReceiveTask task) {
        this.task = task;
    }

    @Override
    public void onFrameReady(AVFrames frame) {
        P2pCamera camera = task.camera;
        OnICameraAVListener channelListener = camera.onICameraAVListenerMap.get(task.channel);
        // A channel listener whose channel is hidden does not block delivery; the frame falls
        // through to the camera's listener.
        if (channelListener != null && camera.isChannelShowing(task.channel)) {
            channelListener.receiveVideoData(frame);
            return;
        }
        OnICameraAVListener listener = camera.cameraAVListener;
        if (listener == null) {
            return;
        }
        // Playback frames always go to receiveVideoData, whatever their sub type.
        if (frame.getSubType() == 0 || frame.isPlayback()) {
            listener.receiveVideoData(frame);
        } else {
            listener.receiveSubVideoData(frame);
        }
    }
}
